/*
 * Text view that always draws its text struck through, set in each constructor.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StrikeoutTextView extends AppCompatTextView {

    public StrikeoutTextView(Context context) {
        super(context);
        // OR-ing keeps paint flags already applied by super, including any from XML attributes.
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public StrikeoutTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public StrikeoutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
