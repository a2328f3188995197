/*
 * A ConstraintLayout whose left-to-right gradient background is clipped to a shape with rounded
 * top corners, with a mask polygon painted over the right part. The mask starts at a child whose
 * GradientTitleBar.LayoutParams carry the maskAnchor flag. addView records that anchor child.
 * onLayout rebuilds both paths from the current size and anchor position, and draw and onDraw then
 * use them.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class GradientTitleBar extends androidx.constraintlayout.widget.ConstraintLayout {

    /**
     * Top corner radius in pixels; the default 0 gives square corners.
     */
    private float mTopRadius;

    private Paint mPaint = new Paint();
    private Path mPath = new Path();

    private Path mMaskPath = new Path();
    private RectF mRadiusRect = new RectF();
    /**
     * Stored as an absolute value; the view height divided by it gives how far left the mask's
     * bottom edge reaches past its top edge, and 0 means a vertical edge.
     */
    private int mMaskSlope;
    /**
     * Extra pixels the mask extends to the left of the anchor's start margin.
     */
    private int mMaskExtraSpace;

    /**
     * The mask anchor child; a later anchor added or found replaces an earlier one.
     */
    private View mDivider;

    public GradientTitleBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public GradientTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GradientTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTitleBar, defStyle, 0);

        mTopRadius = a.getDimension(R.styleable.GradientTitleBar_topRadius, 0);

        int startColor = a.getColor(R.styleable.GradientTitleBar_startColor, Color.BLACK);
        int endColor = a.getColor(R.styleable.GradientTitleBar_endColor, Color.WHITE);
        int maskColor = a.getColor(R.styleable.GradientTitleBar_maskColor, Color.DKGRAY);
        // Taking the absolute value means the slanted edge always leans left toward the bottom.
        mMaskSlope = Math.abs(a.getInt(R.styleable.GradientTitleBar_maskSlope, 0));
        mMaskExtraSpace = a.getDimensionPixelOffset(R.styleable.GradientTitleBar_maskExtraSpace, 0);

        a.recycle();

        setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor}));

        // These objects are created again here, replacing the ones from the field initializers.
        mPaint = new Paint();
        mPaint.setColor(maskColor);

        mPath = new Path();
        mMaskPath = new Path();
        mRadiusRect = new RectF();
    }

    private void relocationChild(View child, ViewGroup.LayoutParams params) {
        if (!(params instanceof GradientTitleBar.LayoutParams)) {
            return;
        }

        GradientTitleBar.LayoutParams lp = (GradientTitleBar.LayoutParams) params;
        if (lp.isMaskAnchor()) {
            mDivider = child;
        }
    }

    @Override
    protected GradientTitleBar.LayoutParams generateDefaultLayoutParams() {
        return new GradientTitleBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public GradientTitleBar.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GradientTitleBar.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converts foreign params; the mask-anchor flag starts false for them.
        return new GradientTitleBar.LayoutParams(p);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        relocationChild(child, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params pass, so other params are converted through
        // generateLayoutParams before the child is added.
        return p instanceof GradientTitleBar.LayoutParams;
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw keeps the background, the mask and the children inside the
        // rounded-top shape.
        canvas.clipPath(mPath);
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints the mask polygon built in onLayout with the mask colour.
        canvas.drawPath(mMaskPath, mPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Both paths are rebuilt on every layout, because they depend on the size and the anchor's
        // position.
        mPath.reset();
        mMaskPath.reset();
        // Example width 200, height 60, radius 10: two quarter arcs in the 20-by-20 corner
        // squares, down 50 to y 60, left 200, then up 50 back to where the first arc began.
        mRadiusRect.set(0, 0, mTopRadius * 2, mTopRadius * 2);
        mPath.arcTo(mRadiusRect, 180, 90);

        mRadiusRect.set(getWidth() - (mTopRadius * 2), 0, getWidth(), mTopRadius * 2);
        mPath.arcTo(mRadiusRect, 270, 90);

        mPath.rLineTo(0, getHeight() - mTopRadius);
        mPath.rLineTo(-getWidth(), 0);
        mPath.rLineTo(0, -(getHeight() - mTopRadius));

        // Without an anchor child no mask is drawn.
        if (mDivider == null) {
            return;
        }

        // Reset mDivider if need
        if (mDivider.getVisibility() != VISIBLE) {
            // If the anchor is hidden, the last visible child flagged as anchor takes its place;
            // if none is found the hidden one stays and no mask is built.
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);

                if (view.getVisibility() == VISIBLE
                        && view.getLayoutParams() instanceof GradientTitleBar.LayoutParams
                        && ((GradientTitleBar.LayoutParams) getChildAt(i).getLayoutParams()).isMaskAnchor()) {
                    mDivider = view;
                }
            }
        }

        if (mDivider.getVisibility() == VISIBLE) {
            MarginLayoutParams layoutParams = (GradientTitleBar.LayoutParams) mDivider.getLayoutParams();
            int top = 0;
            int bottom = getHeight();

            int right = getWidth();
            // Example: anchor left 150, start margin 8, extra space 4 gives left 138; with height
            // 60 and slope 3 the bottom corner is at 118, and the fill closes the polygon from
            // (118,60) back to (138,0).
            int left = mDivider.getLeft() - layoutParams.getMarginStart() - mMaskExtraSpace;
            int bottomLeft = left - (mMaskSlope != 0 ? (getHeight() / mMaskSlope) : mMaskSlope);

            mMaskPath.moveTo(left, top);
            mMaskPath.lineTo(right, top);
            mMaskPath.rLineTo(0, bottom);
            mMaskPath.lineTo(bottomLeft, bottom);
        }

    }

    /**
     * Only the paint changes, so a redraw is enough; the mask path stays as laid out.
     */
    public void setMaskColor(@ColorInt @androidx.annotation.NonNull int colorInt) {
        mPaint.setColor(colorInt);
        invalidate();
    }

    /**
     * Adds the maskAnchor flag, read from the GradientTitleBar styleable, to ConstraintLayout's
     * params.
     */
    public static class LayoutParams extends androidx.constraintlayout.widget.ConstraintLayout.LayoutParams {

        private boolean mMaskAnchor;

        /**
         * Copies the mask-anchor flag along with the constraint settings.
         */
        public LayoutParams(GradientTitleBar.LayoutParams layoutParam) {
            super(layoutParam);
            this.mMaskAnchor = layoutParam.mMaskAnchor;
        }

        public boolean isMaskAnchor() {
            return mMaskAnchor;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTitleBar);
            mMaskAnchor = a.getBoolean(R.styleable.GradientTitleBar_maskAnchor, false);
            a.recycle();
        }

        /**
         * Wraps generic params; the mask-anchor flag stays false.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }


    }

}
