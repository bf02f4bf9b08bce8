package com.galrino.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The app's question dialog: title, message or view, a positive and a negative button.
 */
public class CustomAlertDialog extends AlertDialog.Builder {

	public CustomAlertDialog(Context context) {
		super(context);
	}
}
