/*
 * Passes every PagerAdapter call on to the wrapped adapter. Each call that takes a page position
 * first maps it through toRealPosition. With two or more real pages it reports Integer.MAX_VALUE
 * pages, so the pager can keep scrolling through the repeated pages. With zero or one page it
 * reports the real count and nothing is mapped past it.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps a pager adapter so that its pages repeat without end: page n shows the wrapped adapter's
 * page n modulo its count. With fewer than two pages nothing repeats.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private final PagerAdapter mAdapter;

    public InfinitePagerAdapter(@NonNull PagerAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * The number of pages of the wrapped adapter.
     */
    public int getRealCount() {
        return mAdapter.getCount();
    }

    @Override
    public int getCount() {
        // Example: 3 real pages report Integer.MAX_VALUE, 1 page reports 1, and 0 pages report 0.
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    private int toRealPosition(int position) {
        int realCount = getRealCount();
        // Example: with 3 real pages, page 7 maps to 1. The zero check avoids a division by zero
        // when the wrapped adapter is empty.
        return realCount == 0 ? 0 : position % realCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return mAdapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mAdapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Passed through unmapped, so a position it returns is in the wrapped adapter's terms.
        return mAdapter.getItemPosition(object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mAdapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mAdapter.getPageTitle(toRealPosition(position));
    }

    @Override
    public void notifyDataSetChanged() {
        // The wrapped adapter is notified first, then the observers of this wrapper, such as the
        // pager, so that they re-read counts that already reflect the new data.
        mAdapter.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }
}
