package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;

import com.yahoo.mobile.client.android.ecauction.adapters.InfinitePagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager;

/**
 * The view pager with selection indicators of the shopping part, for an {@link InfinitePagerAdapter}:
 * the real item is the page modulo the wrapped adapter's count, and the indicators show one dot a
 * real page.
 */
public class ECInfiniteViewPager extends ECViewPager {

    public ECInfiniteViewPager(Context context) {
        super(context);
    }

    public ECInfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getRealCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getRealCount();
        }
        return adapter != null ? adapter.getCount() : 0;
    }

    public int getRealCurrentItem() {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : getCurrentItem() % realCount;
    }

    /**
     * Moves by as many pages as the real item differs, so that the next real item is the next page.
     */
    public void setRealCurrentItem(int item, boolean smoothScroll) {
        setCurrentItem(getCurrentItem() - getRealCurrentItem() + item, smoothScroll);
    }

    @Override
    protected void drawIndicators(Canvas canvas) {
        int count = getRealCount();
        if (count <= 1) {
            return;
        }
        int selected = getRealCurrentItem();
        int size = mIndicator.getIntrinsicWidth();
        int indicatorsWidth = count * size + (count - 1) * mSpacesBetweenIndicator;
        int iconLeft = getScrollX() + (getWidth() - indicatorsWidth) / 2;
        int indicatorY = getHeight() - mIndicatorMaskBottomOffset - mIndicatorYOffset;
        for (int i = 0; i < count; i++) {
            mIndicator.setBounds(iconLeft, indicatorY - size, iconLeft + size, indicatorY);
            mIndicator.setColorFilter(i == selected ? mIndicatorSelectColor : mIndicatorUnSelectColor,
                    PorterDuff.Mode.SRC_ATOP);
            mIndicator.draw(canvas);
            iconLeft += mSpacesBetweenIndicator + size;
        }
    }
}
