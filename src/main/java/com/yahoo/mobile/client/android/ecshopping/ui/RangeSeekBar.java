package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * A seek bar with two thumbs that selects a range between an absolute minimum and maximum; the
 * widget itself is the rangeseekbar library's, given its bounds at construction.
 */
public class RangeSeekBar<T extends Number> extends org.florescu.android.rangeseekbar.RangeSeekBar<T> {

    /**
     * Called with the selected range when the user changes it.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        initValues(absoluteMinValue, absoluteMaxValue);
    }

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context, AttributeSet attrs) {
        super(context, attrs);
        initValues(absoluteMinValue, absoluteMaxValue);
    }

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValues(absoluteMinValue, absoluteMaxValue);
    }

    /**
     * Sets the absolute bounds; the selection spans them again.
     */
    protected void initValues(T absoluteMinValue, T absoluteMaxValue) {
        setRangeValues(absoluteMinValue, absoluteMaxValue);
        resetSelectedValues();
    }

    public void setOnRangeSeekBarChangeListener(@Nullable OnRangeSeekBarChangeListener<T> listener) {
        setOnRangeSeekBarChangeListener(listener == null ? null
                : (org.florescu.android.rangeseekbar.RangeSeekBar.OnRangeSeekBarChangeListener<T>)
                (bar, minValue, maxValue) -> listener.onRangeSeekBarValuesChanged(this, minValue, maxValue));
    }
}
