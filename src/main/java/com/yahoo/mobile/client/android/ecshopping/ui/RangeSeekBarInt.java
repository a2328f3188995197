/*
 * Specializes the generic range seek bar to integers, with a default range of 0 to 1000000 that
 * callers can replace through setRange.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Integer version of {@link RangeSeekBar}
 */
public class RangeSeekBarInt extends RangeSeekBar<Integer> {

    private static final int defaultMinValue = 0;
    private static final int defaultMaxValue = 1000000;

    public RangeSeekBarInt(Context context) {
        super(defaultMinValue, defaultMaxValue, context);
    }

    public RangeSeekBarInt(Context context, AttributeSet attrs) {
        super(defaultMinValue, defaultMaxValue, context, attrs);
    }

    public RangeSeekBarInt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(defaultMinValue, defaultMaxValue, context, attrs, defStyleAttr);
    }

    @Override
    public Integer getSelectedMaxValue() {
        Integer superSelectedMaxValue = super.getSelectedMaxValue();
        // A selected maximum of 0 is reported as 1, so callers never see a maximum of zero; for
        // example, dragging the upper thumb to 0 still yields 1.
        if (superSelectedMaxValue == 0) {
            superSelectedMaxValue = 1;
        }
        return superSelectedMaxValue;
    }

    public void setRange(int minValue, int maxValue) {
        // Hands the new bounds to the inherited initValues rather than storing them here.
        initValues(minValue, maxValue);
    }
}
