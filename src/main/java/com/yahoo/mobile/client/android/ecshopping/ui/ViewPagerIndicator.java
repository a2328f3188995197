/*
 * Draws a centred row of indicator dots, one for each page in a ViewPager's adapter, and tints the
 * dot of the current page with the link colour. The pager is held through a weak reference, and
 * each draw reads the page count and current item from it, skipping the draw if the pager or its
 * adapter is gone. The page-selected and adapter-changed listeners only request a redraw. They are
 * added in setupWithViewPager, re-added on attach, and removed on detach or when the pager is
 * replaced.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils;

import java.lang.ref.WeakReference;

public class ViewPagerIndicator extends View {

    private Drawable mIndicatorDrawable;
    private int mIndicatorInnerWidth;
    private int mLinkColor;
    private ViewPager.OnPageChangeListener mOnPageChangedListener;
    private ViewPager.OnAdapterChangeListener mOnAdapterChangeListener;
    /**
     * Weak, so this view does not keep the pager reachable; every use checks it for null.
     */
    private WeakReference<ViewPager> mPagerRef;

    public ViewPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void onAdapterChanged(@NonNull ViewPager viewPager,
                                  @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        invalidate();
    }

    private void init(Context context) {
        // mutate() gives this view its own drawable state, so the colour filter set during drawing
        // does not affect other users of the same resource.
        mIndicatorDrawable = context.getResources().getDrawable(R.drawable.ymnc_pager_indicator).mutate();
        // Horizontal gap in pixels between adjacent dots.
        mIndicatorInnerWidth = context.getResources().getDimensionPixelOffset(R.dimen.ymnc_item_multiimage_indicator_separator_width);
        mLinkColor = MonocleUtils.obtainLinkColor(context);
        // Only a page selection triggers a redraw; scroll offsets are not shown.
        mOnPageChangedListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //not used
            }

            @Override
            public void onPageSelected(int position) {
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //not used
            }
        };
        mOnAdapterChangeListener = (viewPager, oldAdapter, newAdapter)
                -> ViewPagerIndicator.this.onAdapterChanged(viewPager, oldAdapter, newAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewPager pager = mPagerRef != null ? mPagerRef.get() : null;
        if (pager != null) {
            // Removing before adding keeps listeners that setupWithViewPager added before
            // attachment from being registered twice.
            pager.removeOnAdapterChangeListener(mOnAdapterChangeListener);
            pager.removeOnPageChangeListener(mOnPageChangedListener);
            pager.addOnPageChangeListener(mOnPageChangedListener);
            pager.addOnAdapterChangeListener(mOnAdapterChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewPager pager = mPagerRef != null ? mPagerRef.get() : null;
        if (pager != null) {
            pager.removeOnAdapterChangeListener(mOnAdapterChangeListener);
            pager.removeOnPageChangeListener(mOnPageChangedListener);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPagerRef == null || mPagerRef.get() == null) {
            return;
        }
        ViewPager pager = mPagerRef.get();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getCount();
        int selectedIndex = pager.getCurrentItem();
        // Centres the whole row. For example, a width of 100, 10-pixel dots, a 5-pixel gap and 3
        // pages give a left edge of (100 - 30 - 10) / 2 = 30, so the dots sit at 30–40, 45–55 and
        // 60–70.
        int currentLeft = (getMeasuredWidth() - mIndicatorDrawable.getIntrinsicWidth() * itemCount - mIndicatorInnerWidth * (itemCount - 1)) / 2;
        int currentTop = (getMeasuredHeight() - mIndicatorDrawable.getIntrinsicHeight()) / 2;
        int currentBottom = currentTop + mIndicatorDrawable.getIntrinsicHeight();
        for (int i = 0; i < itemCount; i++) {
            int currentRight = currentLeft + mIndicatorDrawable.getIntrinsicWidth();
            mIndicatorDrawable.setBounds(currentLeft, currentTop, currentRight, currentBottom);
            currentLeft = currentRight + mIndicatorInnerWidth;
            // One drawable is reused for every dot, so the filter is set or cleared on each pass
            // before drawing; otherwise the tint would carry over to the following dots.
            if (i == selectedIndex) {
                mIndicatorDrawable.setColorFilter(mLinkColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                mIndicatorDrawable.clearColorFilter();
            }
            mIndicatorDrawable.draw(canvas);
        }
    }

    /**
     * Unhooks the listeners from any previous pager first. Passing null leaves the indicator
     * unbound, and onDraw then draws nothing.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        if (mPagerRef != null && mPagerRef.get() != null) {
            mPagerRef.get().removeOnAdapterChangeListener(mOnAdapterChangeListener);
            mPagerRef.get().removeOnPageChangeListener(mOnPageChangedListener);
        }
        if (viewPager == null) {
            mPagerRef = null;
        } else {
            mPagerRef = new WeakReference<>(viewPager);
            viewPager.addOnPageChangeListener(mOnPageChangedListener);
            viewPager.addOnAdapterChangeListener(mOnAdapterChangeListener);
        }
    }
}
