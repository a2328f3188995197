/*
 * Abstract fragment that puts a tab pager inside a tab container and hands every TabViewPager call
 * to a single TabViewPagerHelper that is given this fragment. The base class receives the pager
 * container's view id. onCreate turns off the action bar and creates the helper. onCreateView
 * inflates the container layout. onHiddenChanged and setUserVisibleHint let the base class react
 * first and then tell the helper.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.tabviewpager.TabViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.tabviewpager.TabViewPagerHelper;

/**
 * Tab pager container whose TabViewPager methods all forward to a helper. The helper is only built
 * in onCreate, so calling any of them except setUserVisibleHint before onCreate throws a NullPointerException.
 */
public abstract class ECTabViewPagerBaseTabContainerFragment extends BaseTabContainerFragment implements TabViewPager {

    private static final String TAG = ECTabViewPagerBaseTabContainerFragment.class.getSimpleName();

    private TabViewPagerHelper viewPagerHelper;

    public ECTabViewPagerBaseTabContainerFragment() {
        // Passes the pager container's view id to the BaseTabContainerFragment constructor.
        super(R.id.tab_view_pager_container);
    }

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
        // Each time onCreate runs, a new helper replaces the previous one, and that helper is
        // bound to this fragment.
        viewPagerHelper = new TabViewPagerHelper(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.shp_fragment_tab_viewpager_base_tab_container, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The super call runs first, so the base class has updated its hidden state before the
        // helper is told.
        viewPagerHelper.onHiddenChanged(hidden);
    }

    @Override
    public void onUserSearchingAction(boolean isSearching) {
        // Only the base class is told about search state; unlike ECTabViewPagerFragment, the
        // helper is not notified here.
        super.onUserSearchingAction(isSearching);
    }

    @Override
    public void setCurrentTab(int position) {
        viewPagerHelper.setCurrentTab(position);
    }

    @Override
    public void setDefaultTab(int position) {
        viewPagerHelper.setDefaultTab(position);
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
        if (viewPagerHelper != null) {
            viewPagerHelper.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void setCurrentTab(int position, boolean smoothScroll) {
        // Overload that also passes through whether the switch should animate.
        viewPagerHelper.setCurrentTab(position, smoothScroll);
    }
}
