/*
 * Extends a view pager to size itself to its tallest page, draw a row of page-indicator dots over
 * an optional bottom mask, and keep horizontal drags from being taken by a scrolling parent. init
 * reads styled attributes and, through reflection, swaps the pager's private scroller for
 * ECViewPagerScroller so page animations can be stretched. dispatchDraw paints the mask and then
 * the dots after the pages. The dots use the adapter count, the highlight position, and
 * per-position drawables, all recolored on every draw.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;

import java.lang.reflect.Field;

public class StoViewPager extends BaseViewPager {

    private Resources mResource = getContext().getResources();

    /**
     * Until enableSelectionIndicator(true) is called, dispatchDraw paints neither the mask nor the
     * dots.
     */
    private boolean mIsSelectionIndicatorEnabled = false;

    /**
     * Used for every position without an override; its intrinsic width sets each dot's width,
     * height and the row's spacing math.
     */
    private Drawable mIndicatorDefaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.sto_pager_indicator);
    private SparseArrayCompat<Drawable> mIndicatorDrawables = new SparseArrayCompat<>();

    private int mSpacesBetweenIndicator = mResource
            .getDimensionPixelOffset(R.dimen.sto_image_pager_indicator_spaces);

    /**
     * Pagers built in code keep white; when attributes are supplied, init replaces this with the
     * attribute or, if absent, blue.
     */
    private int mIndicatorSelectColor = ContextCompat.getColor(getContext(), R.color.sto_white);
    private int mIndicatorUnSelectColor = ContextCompat.getColor(getContext(), R.color.sto_indicator_pager_color);
    private int mIndicatorYOffset = (int) ViewUtils.dpToPx(15);
    /**
     * The dot row shows at least this many dots even when the adapter has fewer pages.
     */
    private int mIndicatorMinimumCount = 0;
    /**
     * A negative value means the highlighted dot follows getCurrentItem().
     */
    private int mIndicatorForceHighlightPosition = -1;

    private boolean mEnableMask = true;
    private Drawable mMask = ContextCompat.getDrawable(getContext(), R.drawable.sto_pager_indicator_mask);
    private int mMaskHeight =
            mResource.getDimensionPixelOffset(R.dimen.sto_image_pager_mask_height);

    /**
     * Last touch point and the distances moved since it, used to decide
     * whether the parent may intercept the touch event.
     */
    private float mLastY;
    private float mLastX;
    private float mYDistance;
    private float mXDistance;

    /**
     * Raises both the mask and the dot row by this many pixels from the pager's bottom edge.
     */
    private int mMaskBottomOffset = 0;

    /**
     * Stays null if the reflective swap in init fails, which makes setScrollDurationFactor do
     * nothing.
     */
    private ECViewPagerScroller mScroller = null;

    public StoViewPager(Context context) {
        super(context);
        init(context, null);
    }

    public StoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass gives the pager a measured size; the call at the end replaces its height
        // with the tallest child's.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For each child, we'll measure it with our constraints and find the first one
        // which wants to be the largest.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Children get the pager's width minus horizontal padding, keeping the caller's mode, and
        // the unchanged height spec.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                desiredWidth - getPaddingLeft() - getPaddingRight(),
                widthMode);

        View largest = null;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                child.measure(childWidthMeasureSpec, heightMeasureSpec);

                if (largest == null || child.getMeasuredHeight() > largest.getMeasuredHeight()) {
                    // Save current largest child.
                    largest = child;
                }
            }
        }

        // Now use the height of the largest child to provide the height of the pager
        if (largest != null) {
            final int height = measureHeight(heightMeasureSpec, largest);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // With no height limit from the parent, switching to EXACTLY makes the final pass use
            // the tallest child's height as is.
            if (height > 0 && heightMode == MeasureSpec.UNSPECIFIED) {
                heightMode = MeasureSpec.EXACTLY;
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, heightMode));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the pages so they sit on top; the mask goes first so the dots stay visible
        // over it.
        super.dispatchDraw(canvas);

        if (mIsSelectionIndicatorEnabled) {
            if (mEnableMask) {
                drawableMask(canvas);
            }
            drawIndicators(canvas);
        }
    }

    /**
     * Remembers the last touch point; while the drag is not mostly vertical,
     * the parent is not allowed to intercept the touch event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float curX;
        float curY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDistance = mXDistance = 0.0f;
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                curX = ev.getX();
                curY = ev.getY();
                mXDistance = Math.abs(curX - mLastX);
                mYDistance = Math.abs(curY - mLastY);
                mLastX = curX;
                mLastY = curY;

                // The distances are from the previous event only, not from ACTION_DOWN, and a tie
                // counts as horizontal.
                if (mXDistance < mYDistance) {
                    // While user is scrolling vertically, we should not
                    // prevent parent from getting the MOVE event.
                    requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
        }

        // Always prevent parent from stealing the touch event
        // whenever user drag this view pager.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    private int measureHeight(final int measureSpec, final View view) {
        final int specMode = MeasureSpec.getMode(measureSpec);
        int result = MeasureSpec.getSize(measureSpec);
        // Only EXACTLY keeps the spec size; otherwise the child's height is used, capped under
        // AT_MOST, e.g. AT_MOST 300 with a 400 px child gives 300.
        if (specMode != MeasureSpec.EXACTLY) {
            result = view != null ? view.getMeasuredHeight() : 0;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, MeasureSpec.getSize(measureSpec));
            }
        }
        return result;
    }

    private void init(Context context, AttributeSet attrs) {
        // Keeps one page on each side of the current one alive.
        setOffscreenPageLimit(1);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoViewPager, 0, 0);
            try {
                mEnableMask = a.getBoolean(R.styleable.StoViewPager_mask_layout, true);
                mIndicatorDefaultDrawable = a.getDrawable(R.styleable.StoViewPager_indicator_layout);
                if (null == mIndicatorDefaultDrawable) {
                    mIndicatorDefaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.sto_pager_indicator);
                }
                mSpacesBetweenIndicator = a.getDimensionPixelSize(R.styleable.StoViewPager_indicator_spaces,
                        mResource.getDimensionPixelOffset(R.dimen.sto_image_pager_indicator_spaces));
                mIndicatorSelectColor = a.getColor(R.styleable.StoViewPager_indicator_selectcolor,
                        ContextCompat.getColor(getContext(), R.color.sto_blue));
                mIndicatorUnSelectColor = a.getColor(R.styleable.StoViewPager_indicator_unselectcolor,
                        ContextCompat.getColor(getContext(), R.color.sto_indicator_pager_color));
                mIndicatorMinimumCount = a.getInt(R.styleable.StoViewPager_indicator_minimum_count, 0);
                mIndicatorYOffset = a.getDimensionPixelSize(R.styleable.StoViewPager_indicator_bottom_offset,
                        (int) ViewUtils.dpToPx(15));
            } finally {
                a.recycle();
            }
        }

        // Customize ViewPager scroller
        try {
            // Replaces ViewPager's private scroller with one that reuses the pager's own static
            // interpolator, so only the duration changes.
            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            Field sInterpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolatorField.setAccessible(true);

            mScroller = new ECViewPagerScroller(getContext(), (Interpolator) sInterpolatorField.get(null));
            mScrollerField.set(this, mScroller);
        } catch (Exception e) {
            // On failure the pager keeps its stock scroller.
            e.printStackTrace();
        }
    }

    private void drawableMask(Canvas canvas) {
        // The mask spans the full visible width and is mMaskHeight tall, ending mMaskBottomOffset
        // above the bottom; adding getScrollX() keeps it fixed on screen while the content
        // scrolls.
        int bottom = getHeight() - mMaskBottomOffset;
        int left = getScrollX();
        mMask.setBounds(left, bottom - mMaskHeight, left + getWidth(), bottom);
        mMask.draw(canvas);
    }

    private void drawIndicators(Canvas canvas) {
        int count = 0;
        int position = 0;
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            count = adapter.getCount();
            position = getIndicatorHighlightPosition();
        }

        // With no adapter, count is the minimum and position 0 is highlighted; one dot or fewer
        // draws nothing.
        count = Math.max(count, mIndicatorMinimumCount);
        if (count <= 1) {
            return; // No need to draw one indicator
        }

        final int drawableWidth = mIndicatorDefaultDrawable.getIntrinsicWidth();
        // Centers the row in the visible area: width 1080, dot 20, spacing 10, count 3 gives a row
        // of 80 and left = scrollX + 500.
        int left = getScrollX() + (getWidth() - (drawableWidth * count + mSpacesBetweenIndicator * (count - 1))) / 2;
        final int bottom = getIndicatorsBottomOffset();
        for (int i = 0; i < count; i++) {
            // Positions without an override share the default drawable, so bounds and color are
            // reset on each pass right before it is drawn.
            Drawable drawable = getIndicatorDrawableAtPosition(i);

            drawable.setBounds(left, bottom - drawableWidth, left + drawableWidth, bottom);
            if (i == position) {
                setIndicatorColor(drawable, mIndicatorSelectColor);
            } else {
                setIndicatorColor(drawable, mIndicatorUnSelectColor);
            }
            drawable.draw(canvas);

            left += (drawableWidth + mSpacesBetweenIndicator);
        }
    }

    private int getIndicatorsBottomOffset() {
        // Baseline of the dots: mIndicatorYOffset above the mask's bottom edge.
        return getHeight() - mMaskBottomOffset - mIndicatorYOffset;
    }

    private void setIndicatorColor(Drawable drawable, int color) {
        // Layered indicators get only their foreground shape recolored, leaving other layers as
        // drawn; any other drawable is tinted whole with SRC_ATOP.
        if (drawable instanceof LayerDrawable) {
            Drawable foreground = ((LayerDrawable) drawable).findDrawableByLayerId(R.id.indicator_foreground);
            if (foreground instanceof GradientDrawable) {
                ((GradientDrawable) foreground).setColor(color);
                return;
            }
        }
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public int getIndicatorMinimumCount() {
        return mIndicatorMinimumCount;
    }

    /**
     * Takes effect on the next draw of the indicators.
     */
    public void setIndicatorMinimumCount(int count) {
        mIndicatorMinimumCount = count;
    }

    /**
     * Changes only the selected dot's color; unselected dots keep theirs.
     */
    public void setIndicatorColor(int color) {
        mIndicatorSelectColor = color;
        invalidate();
    }

    public void enableSelectionIndicator(boolean enable) {
        mIsSelectionIndicatorEnabled = enable;
        invalidate();
    }

    public void setIndicatorDrawableAtPosition(int position, Drawable drawable) {
        mIndicatorDrawables.put(position, drawable);
    }

    public Drawable getIndicatorDrawableAtPosition(int position) {
        Drawable indicatorDrawable = mIndicatorDrawables.get(position);
        if (indicatorDrawable == null) {
            indicatorDrawable = mIndicatorDefaultDrawable;
        }
        return indicatorDrawable;
    }

    public int getIndicatorHighlightPosition() {
        return mIndicatorForceHighlightPosition < 0 ? getCurrentItem() : mIndicatorForceHighlightPosition;
    }

    /**
     * Pass a negative value to return to following the current page.
     */
    public void setIndicatorForceHighlightPosition(int position) {
        mIndicatorForceHighlightPosition = position;
    }

    public void setMaskBottomOffset(int maskBottomOffset) {
        mMaskBottomOffset = maskBottomOffset;
        invalidate();
    }

    /**
     * A factor of 2 doubles every page scroll's duration.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        if (mScroller != null) {
            mScroller.setScrollDurationFactor(scrollFactor);
        }
    }

    private static final int sOffScreenPageLimit = 1;

    /**
     * Scroller whose startScroll duration is multiplied by mScrollFactor, which defaults to 1 so
     * the stock timing is kept.
     */
    public class ECViewPagerScroller extends Scroller {
        private double mScrollFactor = 1;

        public ECViewPagerScroller(Context context) {
            super(context);
        }

        public ECViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setScrollDurationFactor(double scrollFactor) {
            mScrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The product is truncated to int, e.g. 250 ms times 1.5 gives 375 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
        }
    }

}
