/*
 * Sets up an EditText with the app's shared look: a medium text appearance when
 * ProtoTypeUtils.getTextAppreance returns true, and the typeface held by LocalDataBase's single
 * instance.
 */
package com.galrino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galrino.utils.LocalDataBase;
import com.galrino.utils.ProtoTypeUtils;

/**
 * The edit-text twin of FlatTextView: the same text appearance and font.
 */
public class FlatEditText extends EditText {

    public FlatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In a layout-editor preview both lookups are skipped, and the platform defaults show.
        if (!isInEditMode()) {
            if (ProtoTypeUtils.getTextAppreance(context)) {
                this.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            }
            this.setTypeface(LocalDataBase.getInstance().getTypeface(context));
        }
    }
}
