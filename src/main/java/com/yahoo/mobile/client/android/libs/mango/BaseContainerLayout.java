/*
 * Clears a shape out of this LinearLayout's own drawing at a target point, either a circle or a
 * rounded rectangle, before its children draw. setPosition, setAnchorWidth and setAnchorHeight
 * each rebuild the rectangle centred on the point, so they can be called in any order. The radius,
 * corner and shape setters just store values for the next draw. Nothing is cleared until a
 * non-null position is set.
 */
package com.yahoo.mobile.client.android.libs.mango;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
public class BaseContainerLayout extends LinearLayout {

    private static final float DEFAULT_RADIUS = 100;
    private static final float DEFAULT_HIGHLIGHT_RADIUS = 0;
    private FeatureCue.HighlightBackgroundShapeType mShapeType = FeatureCue.HighlightBackgroundShapeType.CIRCLE;
    private Paint mHighlightPaint;
    private float mRectWidth;
    private float mRectHeight;
    /**
     * Circle radius in canvas units, 100 unless setRadius changes it.
     */
    private float mRadius = DEFAULT_RADIUS;
    private float mHighlightRadius = DEFAULT_HIGHLIGHT_RADIUS;
    private PointF mPointer;
    private RectF mRect;

    public BaseContainerLayout(Context context) {
        super(context);
        init();
    }

    public BaseContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false); // Let this ViewGroup run its own onDraw
        mHighlightPaint = new Paint();
        mHighlightPaint.setAntiAlias(true);
        // CLEAR mode erases the destination pixels under the shape rather than painting a color,
        // so what was drawn before onDraw, such as the background, gets a hole.
        mHighlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void updateRect() {
        if (mPointer != null) {
            // Centres the rectangle on the pointer. Pointer (100,50) with width 40 and height 20
            // gives left 80, top 40, right 120 and bottom 60. Until a position is set, mRect stays
            // null.
            mRect = new RectF(mPointer.x - mRectWidth / 2,
                    mPointer.y - mRectHeight / 2,
                    mPointer.x + mRectWidth / 2,
                    mPointer.y + mRectHeight / 2);
        }
    }

    public float getHighlightRadius() {
        return mHighlightRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPointer != null) {
            int sc = canvas.save();
            // Draw target highlight
            if (mShapeType == FeatureCue.HighlightBackgroundShapeType.CIRCLE) {
                canvas.drawCircle(mPointer.x, mPointer.y, mRadius, mHighlightPaint);
            } else if (mShapeType == FeatureCue.HighlightBackgroundShapeType.RECT
                    && mRect != null) {
                canvas.drawRoundRect(mRect, mHighlightRadius, mHighlightRadius, mHighlightPaint);
            }
            canvas.restoreToCount(sc);
        }

        // Runs after the clearing so that the superclass's own drawing is not erased. Children are
        // drawn later and are never cleared.
        super.onDraw(canvas);
    }

    public void setAnchorHeight(float anchorHeight) {
        mRectHeight = anchorHeight;
        updateRect();
    }

    public void setAnchorWidth(float anchorWidth) {
        mRectWidth = anchorWidth;
        updateRect();
    }

    public void setHighlightRadius(float highlightRadius) {
        mHighlightRadius = highlightRadius;
    }

    public void setPosition(PointF position) {
        mPointer = position;
        updateRect();
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setShapeType(FeatureCue.HighlightBackgroundShapeType shapeType) {
        mShapeType = shapeType;
    }
}
