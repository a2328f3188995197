/*
 * Supplies a plain ViewPager as the scrolled view of AbsOverScrollView and answers its edge
 * checks. The start never allows over-scroll, and the end allows it only while the current item is
 * the adapter's last.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that reveals the over-scroll reminder when pulled past its last page. Over-scroll at
 * the start is always off.
 */
public class RectangularViewPagerOverScrollView extends AbsOverScrollView<ViewPager> {

    public RectangularViewPagerOverScrollView(Context context) {
        super(context);
    }

    public RectangularViewPagerOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager createOverScrollView() {
        return new ViewPager(getContext());
    }

    @Override
    protected boolean canOverScrollAtStart() {
        return false;
    }

    @Override
    protected boolean canOverScrollAtEnd() {
        final ViewPager viewPager = getOverScrollView();
        final PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter, or an empty one, there is no last page, so over-scroll is refused.
        return adapter != null && adapter.getCount() > 0
                && viewPager.getCurrentItem() == adapter.getCount() - 1;
    }
}
