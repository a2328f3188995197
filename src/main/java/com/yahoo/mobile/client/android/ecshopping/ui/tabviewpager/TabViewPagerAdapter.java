package com.yahoo.mobile.client.android.ecshopping.ui.tabviewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yahoo.mobile.client.android.ecshopping.adapters.ECFragmentStatePagerAdapter;

/**
 * An adapter for {@link ViewPager} . It is designed to work with {@link TabViewPager}, so it can pass
 * those calls to the tab fragments without caring about the view creation/destroy.
 */
public class TabViewPagerAdapter extends ECFragmentStatePagerAdapter {

    /**
     * Every adapter call is forwarded here. Count, pages and titles come from the TabViewPager,
     * not from state kept in the adapter.
     */
    private TabViewPager tabViewPager;

    TabViewPagerAdapter(FragmentManager fm, TabViewPager tabViewPager) {
        super(fm);
        this.tabViewPager = tabViewPager;
    }

    @Override
    public int getCount() {
        return tabViewPager.prepareFragmentPageCount();
    }

    @Override
    public Fragment getItem(int position) {
        return tabViewPager.prepareFragmentPage(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The TabViewPager default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
        // existing pages unless the implementer overrides it.
        return tabViewPager.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabViewPager.prepareFragmentPageTitle(position);
    }
}
