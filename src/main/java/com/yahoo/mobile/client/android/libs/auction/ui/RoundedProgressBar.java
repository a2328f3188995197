/*
 * Draws a progress bar clipped to a rounded rectangle the size of the view. The corner radius is
 * read once from a styled attribute when the view is created. onSizeChanged rebuilds the clip path
 * for each new size, and onDraw applies it before the superclass draws. Anything the bar paints
 * outside the rounded corners is cut off.
 */
package com.yahoo.mobile.client.android.libs.auction.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * ProgressBar whose drawing is clipped to a rounded rectangle.
 */

public class RoundedProgressBar extends ProgressBar {

    /**
     * Fallback radius in raw pixels, not density-scaled, used when the layout does not set the
     * attribute.
     */
    private static final int DEFAULT_ROUNDED_RADIUS = 10;

    private float mRoundedRadius;
    private Path mPath;
    private RectF mRect;

    public RoundedProgressBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.RoundedProgressBar, defStyle, 0);

        // The pixel-offset getter truncates the dimension to an int before it is stored as a float
        // radius.
        mRoundedRadius = a.getDimensionPixelOffset(
                R.styleable.RoundedProgressBar_aucRoundProgressConner, DEFAULT_ROUNDED_RADIUS);
        a.recycle();

        mPath = new Path();
        mRect = new RectF();

        setWillNotDraw(false);
        // Software rendering is forced so that clipPath takes effect even on older platform
        // versions whose hardware-accelerated canvas does not support path clipping.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The path holds no shape until the first onSizeChanged, so it depends on size having been
        // set before drawing.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The reset keeps the previous size's rectangle from being added alongside the new one.
        mPath.reset();
        mRect.set(0, 0, w, h);
        mPath.addRoundRect(mRect, mRoundedRadius, mRoundedRadius, Path.Direction.CCW);
        mPath.close();
    }
}
