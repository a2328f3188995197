package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A bar with two thumbs that select a sub-range [selectedMin, selectedMax] of the absolute range
 * [absoluteMin, absoluteMax]. Values are of one Number type (Integer for the price slider); the
 * listener hears of a change when a thumb is released, and during the drag too when
 * notifyWhileDragging is on. Java, so that Kotlin callers use its getters as properties.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;

    private T absoluteMinValue;
    private T absoluteMaxValue;
    /** The selected values as fractions of the absolute range, 0 to 1. */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;

    private int pressedThumb = THUMB_NONE;
    private boolean isDragging;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> onRangeSeekBarChangeListener;

    public RangeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 3 * density;
    }

    /** Sets the absolute range; the whole of it is selected. */
    protected void initValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        normalizedMin = 0d;
        normalizedMax = 1d;
        invalidate();
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    /** A value outside the absolute range is clamped to it; the minimum never passes the maximum. */
    public void setSelectedMinValue(T value) {
        normalizedMin = Math.min(toNormalized(value), normalizedMax);
        invalidate();
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(toNormalized(value), normalizedMin);
        invalidate();
    }

    public boolean isDragging() {
        return isDragging;
    }

    public boolean isNotifyWhileDragging() {
        return notifyWhileDragging;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public OnRangeSeekBarChangeListener<T> getOnRangeSeekBarChangeListener() {
        return onRangeSeekBarChangeListener;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        onRangeSeekBarChangeListener = listener;
    }

    private double toNormalized(T value) {
        double min = absoluteMinValue.doubleValue();
        double max = absoluteMaxValue.doubleValue();
        if (max == min) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / (max - min)));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double min = absoluteMinValue.doubleValue();
        double value = min + normalized * (absoluteMaxValue.doubleValue() - min);
        Number result;
        if (absoluteMinValue instanceof Integer) {
            result = (int) Math.round(value);
        } else if (absoluteMinValue instanceof Long) {
            result = Math.round(value);
        } else if (absoluteMinValue instanceof Float) {
            result = (float) value;
        } else {
            result = value;
        }
        return (T) result;
    }

    private float toScreenX(double normalized) {
        return (float) (getPaddingLeft() + thumbRadius + normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius));
    }

    private double toNormalizedX(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - getPaddingLeft() - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (absoluteMinValue == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        float minX = toScreenX(normalizedMin);
        float maxX = toScreenX(normalizedMax);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(toScreenX(0d), centerY - lineHeight / 2, toScreenX(1d), centerY + lineHeight / 2, paint);
        paint.setColor(Color.rgb(0x40, 0x00, 0x90));
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || absoluteMinValue == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(event.getX());
                if (pressedThumb == THUMB_NONE) {
                    return super.onTouchEvent(event);
                }
                isDragging = true;
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != THUMB_NONE) {
                    moveThumb(event.getX());
                    if (notifyWhileDragging) {
                        notifyChanged();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != THUMB_NONE) {
                    moveThumb(event.getX());
                    pressedThumb = THUMB_NONE;
                    isDragging = false;
                    setPressed(false);
                    notifyChanged();
                }
                return true;
            default:
                return true;
        }
    }

    /** The thumb under x, the nearer one when both are; none when x is off both. */
    private int thumbAt(float x) {
        float toMin = Math.abs(x - toScreenX(normalizedMin));
        float toMax = Math.abs(x - toScreenX(normalizedMax));
        if (toMin > thumbRadius * 2 && toMax > thumbRadius * 2) {
            return THUMB_NONE;
        }
        return toMin < toMax || (toMin == toMax && normalizedMin < 1d) ? THUMB_MIN : THUMB_MAX;
    }

    private void moveThumb(float x) {
        double normalized = toNormalizedX(x);
        if (pressedThumb == THUMB_MIN) {
            normalizedMin = Math.min(normalized, normalizedMax);
        } else if (pressedThumb == THUMB_MAX) {
            normalizedMax = Math.max(normalized, normalizedMin);
        }
        invalidate();
    }

    private void notifyChanged() {
        if (onRangeSeekBarChangeListener != null) {
            onRangeSeekBarChangeListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
