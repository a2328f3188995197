/*
 * Draws a see-through black mask over the whole view and then erases a circle in its centre, as
 * wide as the view's shorter side. The hole paint uses the CLEAR transfer mode, which wipes out
 * pixels instead of painting over them.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dimming mask with a clear circle in its middle, to point at what lies under the circle.
 */
public class TransparentCircleView extends View {

    /**
     * An alpha of 153 out of 255 makes the black about 60% opaque.
     */
    private static final int MASK_COLOR = Color.argb(153, 0, 0, 0);

    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TransparentCircleView(Context context) {
        this(context, null);
    }

    public TransparentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The software layer gives the view its own bitmap, so CLEAR erases only this mask and the
        // views underneath show through the circle.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(MASK_COLOR);
        // The radius is half the shorter side. For example, a 400 by 300 view gets a circle at
        // (200, 150) with radius 150, which touches the top and bottom edges.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mHolePaint);
    }
}
