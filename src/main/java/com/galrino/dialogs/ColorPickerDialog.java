/*
 * Dialog that lets the user choose a color on a HoloColorPicker wheel with opacity, value,
 * saturation and SV bars, then reports it through a ColorPickerCallback. The constructor styles
 * the platform title and divider, links the bars to the wheel and wires the pick button. The
 * callback gets the color together with the colorFor tag, so setColorFor should be called before
 * the button is pressed.
 */
package com.galrino.dialogs;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.galrino.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.galrino.listeners.ColorPickerCallback;
import com.galrino.utils.LocalDataBase;

public class ColorPickerDialog extends AppCompatDialog {

	/**
	 * Caller-chosen tag sent back with the color, so one callback can tell which target the pick
	 * is for. It stays 0 if setColorFor is never called.
	 */
	private int colorFor;
	public ColorPickerDialog(Context context, final ColorPickerCallback pickerCallback) {
		super(context);
		setContentView(R.layout.activity_color_picker);
		setTitle("Pick a color");
		final ColorPicker colorPicker;
		TextView pickColor;

		// The title view belongs to the platform dialog layout, so its id is looked up by name in
		// the "android" package. The null check skips the styling when no such view is found.
		int titleId = context.getResources().getIdentifier("title", "id",
				"android");
		int color = context.getResources().getColor(R.color.grape_darker);
		TextView dialogText = (TextView) findViewById(titleId);
		if (dialogText != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dialogText.setTextColor(color);
			}
			dialogText.setTextColor(color);
			dialogText.setTypeface(LocalDataBase.getInstance().getTypeface(context));
		}


		int dividerId = context.getResources().getIdentifier("titleDivider",
				"id", "android");
		View divider = findViewById(dividerId);
		if (divider != null) {
			divider.setBackgroundColor(color);
		}

		colorPicker = (ColorPicker) findViewById(R.id.color_picker);
		pickColor = (TextView) findViewById(R.id.pick_color_button);
		OpacityBar opacityBar = (OpacityBar) findViewById(R.id.opacity);
		ValueBar valueBar = (ValueBar) findViewById(R.id.value);
		SaturationBar saturationBar = (SaturationBar) findViewById(R.id.saturation_bar);
		SVBar svBar = (SVBar) findViewById(R.id.sv_bar);
		// Attaching the bars lets them change the wheel's color, so the getColor call in the click
		// handler reflects their settings too.
		colorPicker.addOpacityBar(opacityBar);
		colorPicker.addValueBar(valueBar);
		colorPicker.addSVBar(svBar);
		colorPicker.addSaturationBar(saturationBar);
		pickColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The color and colorFor are both read at click time, so a setColorFor call made
				// after construction still applies. The dialog closes only after the callback
				// returns.
				pickerCallback.onColorPicked(colorPicker.getColor(), colorFor);
				dismiss();
			}
		});
	}

	public void setColorFor(int colorFor) {
		this.colorFor = colorFor;
	}

}
