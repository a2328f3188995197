/*
 * Clips a ProgressBar to a rounded rectangle with one radius from its attribute, falling back to
 * 10 px. The path is rebuilt in onSizeChanged to match the view size and applied in onDraw before
 * the bar draws.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.yahoo.mobile.client.android.ecauction.core.R;

public class RoundedProgressBar extends ProgressBar {

    private float roundedRadius;
    private Path mPath;
    private RectF mRect;

    private static final int DEFAULT_ROUNDED_RADIUS = 10;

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
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AucRoundedProgressBar, defStyle, 0);
        roundedRadius = typedArray.getDimensionPixelOffset(R.styleable.AucRoundedProgressBar_auc_rpb_radius, DEFAULT_ROUNDED_RADIUS);
        typedArray.recycle();

        mPath = new Path();
        mRect = new RectF();

        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The clip is not saved or restored, so it covers everything the super call draws.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath.reset();

        mRect.set(0, 0, w, h);
        // The same radius is used for x and y on every corner.
        mPath.addRoundRect(mRect, roundedRadius, roundedRadius, Path.Direction.CCW);
        mPath.close();
    }

}
