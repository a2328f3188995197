package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The store's text field (the review and Q&A comment boxes).
 */
public class ECEditText extends AppCompatEditText {

    public ECEditText(Context context) {
        super(context);
    }

    public ECEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
