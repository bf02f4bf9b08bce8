package com.galrino.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galrino.utils.ProtoTypeUtils;

/**
 * The edit-text twin of FlatTextView: the same text appearance and font.
 */
public class FlatEditText extends EditText {

    public FlatEditText(Context context) {
        super(context);

        if (!isInEditMode()) {
            init(context);
        }
    }

    public FlatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            init(context);
        }
    }

    private void init(Context context) {
        if (ProtoTypeUtils.getTextAppreance(context)) {
            this.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), ProtoTypeUtils.Typeface_Name));
    }
}
