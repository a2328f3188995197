package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

/**
 * An image view (loading by URL as URLImageView does) clipped to the largest circle that fits it. A transparent mask of one color can be
 * laid over the image, as over a light swatch that a check mark must stand out on.
 */
public class CircledImageView extends URLImageView {

    private final Path mClipPath = new Path();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mMaskEnabled;

    public CircledImageView(Context context) {
        super(context);
    }

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param colorRes the mask color
     * @param alpha    the mask opacity, 0 (clear) to 255 (opaque)
     */
    public void enableTransparentMask(@ColorRes int colorRes, @IntRange(from = 0, to = 255) int alpha) {
        mMaskPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        mMaskPaint.setAlpha(alpha);
        mMaskEnabled = true;
        invalidate();
    }

    public void disableTransparentMask() {
        mMaskEnabled = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        if (mMaskEnabled) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mMaskPaint);
        }
        canvas.restore();
    }
}
