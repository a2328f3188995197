/*
 * Extends ViewPager so that it can wrap its height to the tallest child. After the pages are
 * drawn, it can also draw a bottom mask, a top mask and a row of page dots over them. init loads
 * the drawables, dimensions and theme colors. The setters store a value and call invalidate, so
 * the next dispatchDraw uses it. Subclasses override init and drawIndicators. onTouchEvent keeps
 * horizontal drags in the pager and hands mostly vertical moves back to the parent.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

public class ECViewPager extends ViewPager {

    /**
     * Keeps one page on each side of the current page attached.
     */
    private static final int sOffScreenPageLimit = 1;
    /**
     * Off by default: neither the masks nor the dots are drawn until
     * enableSelectionIndicator(true) is called.
     */
    private boolean mIsSelectionIndicatorEnabled = false;

    @ColorInt
    protected int mIndicatorSelectColor = 0;
    @ColorInt
    protected int mIndicatorUnSelectColor;
    protected Drawable mIndicator;
    protected int mSpacesBetweenIndicator;
    protected int mIndicatorYOffset = 0;

    private Drawable mIndicatorMask;
    private boolean mIsIndicatorMaskEnabled = true;
    private int mIndicatorMaskHeight;
    protected int mIndicatorMaskBottomOffset = 0;

    private boolean mIsTopMaskEnabled = false;
    private Drawable mTopMask;
    private int mTopMaskHeight;

    /**
     * Last touch point and per-move distances, used by onTouchEvent to tell vertical steps from
     * horizontal ones.
     */
    private float mLastX;
    private float mLastY;
    private float mXDistance;
    private float mYDistance;

    public ECViewPager(Context context) {
        super(context);
        init();
    }

    public ECViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from the constructors, so an override in a subclass runs before that subclass's own
     * field initializers.
     */
    protected void init() {
        setOffscreenPageLimit(sOffScreenPageLimit);

        Resources resources = getContext().getResources();

        mIndicator = resources.getDrawable(R.drawable.shp_bg_pager_indicator);
        mIndicatorMask = resources.getDrawable(R.drawable.shp_bg_pager_indicator_mask);
        mIndicatorMaskHeight = resources.getDimensionPixelOffset(R.dimen.shp_image_pager_mask_height);
        mSpacesBetweenIndicator = resources.getDimensionPixelOffset(R.dimen.shp_image_pager_indicator_spaces);

        // Colors are resolved from theme attributes, so they follow the theme of the view's
        // context.
        mIndicatorUnSelectColor = StyledAttrsKt.getStyledAttrs(getContext()).getColor(R.attr.shpIconInactive);
        mIndicatorSelectColor = StyledAttrsKt.getStyledAttrs(getContext()).getColor(R.attr.shpIconHighlight);
        mIndicatorYOffset = resources.getDimensionPixelOffset(R.dimen.shp_common_margin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only for WRAP_CONTENT height. Each visible child is measured at the pager width minus
        // horizontal padding, and the tallest one sets the height. For example, children 200 and
        // 300 tall with 8 px of padding at top and bottom give 316.
        if(getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            View mFirst = null;
            //Find the tallest visible child
            int childCount  = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                //Measure the childs
                if (child != null && child.getVisibility() != GONE) {
                    child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) -
                            getPaddingLeft() - getPaddingRight(), MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
                    if(mFirst == null || child.getMeasuredHeight() > mFirst.getMeasuredHeight()) {
                        mFirst = child;
                    }
                }
            }
            if(mFirst != null) {
                int height = mFirst.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                setMeasuredDimension(getMeasuredWidth(), height);
            }
        }
    }

    public void enableSelectionIndicator(boolean enable) {
        mIsSelectionIndicatorEnabled = enable;
        invalidate();
    }

    /**
     * Note: This custom call will only be effective when
     *          mIsSelectionIndicatorEnabled is true
     */
    public void setIndicatorColor(@ColorInt int selectedColor,
                                  @ColorInt int unSelectedColor) {
        // A zero argument keeps the current color, so one color can be changed alone; this also
        // means 0 itself can never be set.
        if (selectedColor != 0) {
            mIndicatorSelectColor = selectedColor;
        }
        if (unSelectedColor != 0) {
            mIndicatorUnSelectColor = unSelectedColor;
        }
        invalidate();
    }

    public void enableIndicatorMask(boolean enable) {
        mIsIndicatorMaskEnabled = enable;
        invalidate();
    }

    public void setIndicatorMaskBottomOffset(int offset) {
        mIndicatorMaskBottomOffset = offset;
        invalidate();
    }

    public void setIndicatorYOffset(int offset) {
        mIndicatorYOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so that the masks and dots lie over the page content.
        if (mIsSelectionIndicatorEnabled) {
            drawableMask(canvas);
            drawIndicators(canvas);
        }
    }

    protected void drawableMask(Canvas canvas) {
        // Bounds add getScrollX because the canvas is scrolled to the current page; without it the
        // masks would slide away with the pages. The bottom mask ends mIndicatorMaskBottomOffset
        // above the view's bottom.
        int maskBottom = getHeight() - mIndicatorMaskBottomOffset;
        int maskLeft = getScrollX();
        int maskRight = getWidth() + maskLeft;
        if (mIsIndicatorMaskEnabled) {
            mIndicatorMask.setBounds(maskLeft, maskBottom - mIndicatorMaskHeight, maskRight, maskBottom);
            mIndicatorMask.draw(canvas);
        }

        // The top mask needs its flag, a drawable and a positive height.
        if (mIsTopMaskEnabled && mTopMask != null && mTopMaskHeight > 0) {
            mTopMask.setBounds(maskLeft, 0, maskRight, mTopMaskHeight);
            mTopMask.draw(canvas);
        }
    }

    protected void drawIndicators(Canvas canvas) {
        PagerAdapter adapter = getAdapter();
        int count = 0;
        int selected = 0;
        if (adapter != null) {
            count = adapter.getCount();
            selected = getCurrentItem();
        }

        // The row is centered on the visible area. For example, 3 dots 10 px wide with 6 px
        // spacing take 42 px; in a 400 px view, the first dot starts at scrollX + 179. Each dot is
        // a square whose side is the drawable's intrinsic width.
        if (count > 1) {
            int heightSize = mIndicator.getIntrinsicWidth();
            int indicatorsWidth = count * heightSize
                    + (count - 1) * mSpacesBetweenIndicator;
            int iconLeft = getScrollX() + (getWidth() - indicatorsWidth) / 2;
            int indicatorY = getHeight() - mIndicatorMaskBottomOffset - mIndicatorYOffset;

            for (int i = 0; i < count; i++) {
                mIndicator.setBounds(iconLeft, indicatorY - heightSize, iconLeft +
                        heightSize, indicatorY);
                // The same drawable is reused for every dot and tinted just before each draw.
                if (i == selected) {
                    mIndicator.setColorFilter(mIndicatorSelectColor, PorterDuff.Mode.SRC_ATOP);
                } else {
                    mIndicator.setColorFilter(mIndicatorUnSelectColor, PorterDuff.Mode.SRC_ATOP);
                }

                mIndicator.draw(canvas);
                iconLeft += mSpacesBetweenIndicator + heightSize;
            }
        }
    }

    public void enableTopMask(boolean enable) {
        mIsTopMaskEnabled = enable;
        invalidate();
    }

    public void setTopMaskDrawable(@DrawableRes int resId) {
        mTopMask = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setTopMaskHeight(int height) {
        mTopMaskHeight = height;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mXDistance = mYDistance = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                mXDistance = Math.abs(x - mLastX);
                mYDistance = Math.abs(y - mLastY);
                mLastX = x;
                mLastY = y;
                // On a move whose vertical step is larger than its horizontal step, the parent may
                // intercept again and this event is declined.
                if (mXDistance < mYDistance) {
                    requestDisallowInterceptTouchEvent(false);
                    return false;
                }
        }

        // Reached for down, up and mostly horizontal moves; parents are asked not to intercept, so
        // horizontal drags stay with the pager.
        requestDisallowInterceptTouchEvent(true);

        return super.onTouchEvent(ev);
    }

}
