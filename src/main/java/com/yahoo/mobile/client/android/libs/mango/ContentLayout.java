/*
 * Draws a see-through highlight, a circle or a rectangle centred on a given point, by painting the
 * shape with a clearing paint in onDraw. onDraw runs before the children are dispatched, so the
 * children are drawn over the cleared area. Callers set the centre, the circle radius or rectangle
 * size, and the shape type, and onDraw reads them on each pass. The setters do not invalidate the
 * view, so new values show only on the next draw.
 */
package com.yahoo.mobile.client.android.libs.mango;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * ContentLayout is customized layout for FeatureCue.
 * Highlight background will be drawn in this view.
 */
public class ContentLayout extends FrameLayout {

    /**
     * Centre of the highlight. While it is null, onDraw paints nothing of its own.
     */
    private PointF mPointer;
    private Paint mHighlightPaint;
    private FeatureCue.HighlightBackgroundShapeType mShapeType =
            FeatureCue.HighlightBackgroundShapeType.CIRCLE;
    private static final float DEFAULT_RADIUS = 100;
    /**
     * The circle uses this radius until setRadius is called.
     */
    private float mRadius = DEFAULT_RADIUS;
    private float mRectWidth;
    private float mRectHeight;

    public ContentLayout(Context context) {
        super(context);
        init();
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // ViewGroups skip onDraw by default, so without this call the highlight would never be
        // painted.
        setWillNotDraw(false);
        mHighlightPaint = new Paint();
        mHighlightPaint.setAntiAlias(true);
        // clear anything in the destination shape
        mHighlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setPosition(PointF pointer) {
        this.mPointer = pointer;
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    public float getHighlightRadius() {
        return mRadius;
    }

    public void setAnchorWidth(float width) {
        this.mRectWidth = width;
    }

    public void setAnchorHeight(float height) {
        this.mRectHeight = height;
    }

    public void setShapeType(FeatureCue.HighlightBackgroundShapeType shapeType) {
        this.mShapeType = shapeType;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mPointer != null) {
            // Saving and restoring by count hands the canvas back to super.onDraw in the state it
            // arrived in.
            int sc = canvas.save();
            if (mShapeType == FeatureCue.HighlightBackgroundShapeType.CIRCLE) {
                canvas.drawCircle(mPointer.x, mPointer.y, mRadius, mHighlightPaint);
            }
            else if (mShapeType == FeatureCue.HighlightBackgroundShapeType.RECT) {
                // The rectangle is centred on the pointer. For example, pointer (200, 300) with
                // width 100 and height 40 gives left 150, top 280, right 250, bottom 320. Other
                // shape types draw nothing.
                canvas.drawRect(mPointer.x - mRectWidth / 2, mPointer.y - mRectHeight / 2, mPointer.x + mRectWidth / 2,
                        mPointer.y + mRectHeight / 2, mHighlightPaint);
            }
            canvas.restoreToCount(sc);
        }
        super.onDraw(canvas);
    }
}
