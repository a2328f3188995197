/*
 * Text view that draws its text struck through, by OR-ing the strike-through flag into the current
 * paint flags in each constructor so that flags already set by the base class are kept.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Strikeout TextView.
 */
public class StrikeoutTextView extends AppCompatTextView {
    public StrikeoutTextView(Context context) {
        super(context);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public StrikeoutTextView(Context context, AttributeSet attr) {
        super(context, attr);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public StrikeoutTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
