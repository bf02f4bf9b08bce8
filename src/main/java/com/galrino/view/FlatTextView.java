/*
 * Text view that, outside the layout editor, may apply the medium text appearance and then sets
 * the Montserrat regular font from app assets. Every constructor calls init after super, so the
 * appearance and font set there replace any set by XML attributes.
 */
package com.galrino.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrino.utils.ProtoTypeUtils;

public class FlatTextView extends TextView {

    /**
     * Read only inside init, which runs during construction, so setting it afterwards does not
     * change the typeface already applied.
     */
    public boolean boldText = false;

    public FlatTextView(Context context) {
        super(context);

        if (!isInEditMode()) {
            init(context);
        }
    }

    public FlatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            init(context);
        }
    }

    public FlatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            init(context);
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    private void init(Context context) {
        if (ProtoTypeUtils.getTextAppreance(context)) {
            this.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }

        if (!isInEditMode()) {
            String regularFont = "Montserrat-Regular.otf";
            // Typeface.createFromAsset is called once per view, so each instance loads the asset
            // file again.
            Typeface themeFont = Typeface.createFromAsset(context.getAssets(), regularFont);
            if (themeFont != null) {
                if (boldText)
                    this.setTypeface(themeFont,Typeface.BOLD);
                else
                    this.setTypeface(themeFont);
            }
        }
    }
}
