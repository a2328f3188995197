/*
 * Abstract fragment that shows a tab pager with a TabLayout and hands each TabViewPager call to a
 * TabViewPagerHelper created in onCreate. onCreateView inflates the layout and keeps the TabLayout
 * so subclasses can change its indicator. Hidden, search and visibility changes go to the base
 * class first and then to the helper. onPause saves the tab being shown as the default tab.
 * setUserVisibleHint calls the helper without a null check, so if it runs before onCreate it
 * throws a NullPointerException.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.tabviewpager.TabViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.tabviewpager.TabViewPagerHelper;

public abstract class ECTabViewPagerFragment extends ECFragment implements TabViewPager {

    private static final String TAG = ECTabViewPagerFragment.class.getSimpleName();

    @Nullable
    private TabLayout mTabLayout;
    
    /**
     * Null until onCreate. Every delegating method below dereferences it.
     */
    private TabViewPagerHelper viewPagerHelper;

    @Override
    public Fragment getCurrentFragment() {
        return viewPagerHelper.getCurrentFragment();
    }

    @Override
    public int getCurrentTab() {
        return viewPagerHelper.getCurrentTab();
    }

    @Override
    public int getDefaultTab() {
        return viewPagerHelper.getDefaultTab();
    }

    @Override
    public Fragment getFragment(int position) {
        return viewPagerHelper.getFragment(position);
    }

    @Override
    public void notifyTabPagerDataSetChanged() {
        viewPagerHelper.notifyTabPagerDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasActionBar(false);
        viewPagerHelper = new TabViewPagerHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shp_fragment_tab_viewpager, container, false);
        // Kept so that setTabIndicatorFullWidth can reach the TabLayout later; findViewById
        // returns null if the id is not in the layout.
        mTabLayout = view.findViewById(R.id.tab_layout);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        viewPagerHelper.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the tab showing at pause time to setDefaultTab. For example, pausing on tab 2
        // calls setDefaultTab(2); how that default is used is up to the helper.
        setDefaultTab(getCurrentTab());
    }

    @Override
    public void onUserSearchingAction(boolean isSearching) {
        super.onUserSearchingAction(isSearching);
        viewPagerHelper.onUserSearchingAction(isSearching);
    }

    @Override
    public void setCurrentTab(int position) {
        viewPagerHelper.setCurrentTab(position);
    }

    @Override
    public void setDefaultTab(int position) {
        viewPagerHelper.setDefaultTab(position);
    }

    protected void setTabIndicatorFullWidth(boolean fullWidth) {
        // Does nothing if called before onCreateView or if the layout had no TabLayout.
        if (null != mTabLayout) {
            mTabLayout.setTabIndicatorFullWidth(fullWidth);
        }
    }

    @Override
    public void setTabMode(int tabMode) {
        viewPagerHelper.setTabMode(tabMode);
    }

    @Override
    public void setTabVisible(boolean visible) {
        viewPagerHelper.setTabVisible(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // No null guard, unlike the container variant, so the helper must already exist.
        viewPagerHelper.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setCurrentTab(int position, boolean smoothScroll) {
        viewPagerHelper.setCurrentTab(position, smoothScroll);
    }
}
