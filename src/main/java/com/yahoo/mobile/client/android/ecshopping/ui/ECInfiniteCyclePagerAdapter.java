package com.yahoo.mobile.client.android.ecshopping.ui;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of {@link ECInfiniteCycleViewPager}. With more than one item the list gets a copy of
 * the last item in front and a copy of the first at the end (the fake positions); when the pager
 * comes to rest on one of them it jumps, without animation, to the real page it copies, so the
 * pages run round in a circle.
 */
public abstract class ECInfiniteCyclePagerAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {

    protected final List<T> mItemList;
    private final ECInfiniteCycleViewPager mViewPager;

    public ECInfiniteCyclePagerAdapter(@NonNull List<T> itemList, @NonNull ECInfiniteCycleViewPager viewPager) {
        mItemList = new ArrayList<>(itemList);
        if (itemList.size() > 1) {
            mItemList.add(0, itemList.get(itemList.size() - 1));
            mItemList.add(itemList.get(0));
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    public boolean isCycleEnable() {
        return mItemList.size() > 1;
    }

    public boolean isFakePosition(int position) {
        return isCycleEnable() && (position == 0 || position == mItemList.size() - 1);
    }

    /**
     * The index among the real items of the page at a pager position. For three items (five pages)
     * positions 0..4 give 2, 0, 1, 2, 0.
     */
    public int getCyclePosition(int position) {
        if (!isCycleEnable()) {
            return position;
        }
        int realCount = mItemList.size() - 2;
        return (position - 1 + realCount) % realCount;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // An adapter that the pager no longer shows leaves the pager alone.
        if (state != ViewPager.SCROLL_STATE_IDLE || !isCycleEnable() || mViewPager.getAdapter() != this) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        if (current == 0) {
            mViewPager.setCurrentItem(getCount() - 2, false);
        } else if (current == getCount() - 1) {
            mViewPager.setCurrentItem(1, false);
        }
    }
}
