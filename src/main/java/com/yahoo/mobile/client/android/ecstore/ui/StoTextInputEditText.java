package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The text field of the rating cards, inside their TextInputLayout.
 */
public class StoTextInputEditText extends TextInputEditText {

    public StoTextInputEditText(Context context) {
        super(context);
    }

    public StoTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
