package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * The two-thumb range bar of the price slider: the rangeseekbar library's widget, with the
 * members that the slider reads (its own change listener, the dragging state). Java, so that
 * Kotlin callers use the getters as properties.
 */
public class RangeSeekBar<T extends Number> extends org.florescu.android.rangeseekbar.RangeSeekBar<T> {

    /**
     * Called with the selected range when the user changes it.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    @Nullable
    private OnRangeSeekBarChangeListener<T> onRangeSeekBarChangeListener;
    private boolean isDragging;

    public RangeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the absolute bounds; the selection spans them again.
     */
    protected void initValues(T absoluteMinValue, T absoluteMaxValue) {
        setRangeValues(absoluteMinValue, absoluteMaxValue);
        resetSelectedValues();
    }

    @Nullable
    public OnRangeSeekBarChangeListener<T> getOnRangeSeekBarChangeListener() {
        return onRangeSeekBarChangeListener;
    }

    public void setOnRangeSeekBarChangeListener(@Nullable OnRangeSeekBarChangeListener<T> listener) {
        onRangeSeekBarChangeListener = listener;
        setOnRangeSeekBarChangeListener(listener == null ? null
                : (org.florescu.android.rangeseekbar.RangeSeekBar.OnRangeSeekBarChangeListener<T>)
                (bar, minValue, maxValue) -> listener.onRangeSeekBarValuesChanged(this, minValue, maxValue));
    }

    /** True while the user holds a thumb. */
    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
