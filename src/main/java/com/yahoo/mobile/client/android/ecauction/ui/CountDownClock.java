package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The count-down clock of the shopping part (boards for hours, minutes, seconds and tenths of a
 * second), whose tenths board the auction screens can hide.
 */
public class CountDownClock extends com.yahoo.mobile.client.android.ecshopping.ui.CountDownClock {

    private static final int MILLISECOND_BOARD_INDEX = 3;

    public CountDownClock(Context context) {
        super(context);
    }

    public CountDownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the tenths board, and with it the colon before it; a clock built without that board is
     * left as it is.
     */
    public void hideMillis() {
        if (getChildCount() > MILLISECOND_BOARD_INDEX) {
            getChildAt(MILLISECOND_BOARD_INDEX).setVisibility(GONE);
        }
    }
}
