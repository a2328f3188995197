package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text is always struck through, as an original price beside a sale price.
 */
public class StrikeoutTextView extends AppCompatTextView {

    public StrikeoutTextView(Context context) {
        this(context, null);
    }

    public StrikeoutTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrikeoutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
