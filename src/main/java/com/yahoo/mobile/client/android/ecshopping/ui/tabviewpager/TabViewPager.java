package com.yahoo.mobile.client.android.ecshopping.ui.tabviewpager;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

/**
 * An interface for the {@link ECFragment} to work with {@link TabViewPagerHelper}.
 *
 * A fragment _SHOULD EXTEND_ {@link ECFragment}, then register lifecycle observer to {@link TabViewPagerHelper},
 * so it can focus on page related content in coding.
 *
 * @see TabViewPagerHelper
 * @see ECFragment
 */
public interface TabViewPager {

    /**
     * Prepare fragment count in the ViewPager. When tab is added, implement {@link TabViewPager}
     * then another tab display
     *
     * @return Page count
     */
    int prepareFragmentPageCount();

    /**
     * Prepare fragment page in the ViewPager
     *
     * @param position Position of the page
     * @return Fragment
     */
    Fragment prepareFragmentPage(int position);

    /**
     * Prepare fragment page title in the ViewPager
     *
     * @param position Position of the page title
     * @return Tab title
     */
    CharSequence prepareFragmentPageTitle(int position);

    /**
     * Set how the tab will work.
     * @param mode {@link TabLayout#MODE_SCROLLABLE} or {@link TabLayout#MODE_FIXED}
     */
    void setTabMode(int mode);

    /**
     * Set the default tab index. It should be called before view lifecycle started, since it is
     * applied in onStart().
     *
     * @param defaultTab Tab index
     */
    void setDefaultTab(int defaultTab);

    /**
     * Set current tab index.
     * @param index    Tab index
     */
    void setCurrentTab(int index);

    /**
     * Set current tab index.
     * @param index         Tab index
     * @param smoothScroll  {@code true} to smoothly animate the transition to the new page, {@code false} otherwise
     */
    void setCurrentTab(int index, boolean smoothScroll);

    /**
     * Get default tab, most time is current tab index
     * @return Tab index
     */
    int getDefaultTab();

    /**
     * Get current tab index
     * @return Tab index
     */
    int getCurrentTab();

    /**
     * Set visible for tab always show on the screen
     * @param tabVisible    {@code true} for visible, {@code false} for invisible
     */
    void setTabVisible(boolean tabVisible);

    /**
     * Notify content change in ViewPager
     */
    void notifyTabPagerDataSetChanged();

    /**
     * Get fragment at position
     * @param position  Tab position
     * @return Fragment
     */
    Fragment getFragment(int position);

    /**
     * Get current fragment by tab position
     * @return Fragment
     */
    Fragment getCurrentFragment();

    /**
     * @see TabLayout.OnTabSelectedListener#onTabSelected(TabLayout.Tab)
     */
    default void onTabSelected(TabLayout.Tab tab) {}

    /**
     * @see TabLayout.OnTabSelectedListener#onTabUnselected(TabLayout.Tab)
     */
    default void onTabUnselected(TabLayout.Tab tab) {}

    /**
     * @see TabLayout.OnTabSelectedListener#onTabReselected(TabLayout.Tab)
     */
    default void onTabReselected(TabLayout.Tab tab) {}

    /**
     * @see ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    default void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {}

    /**
     * @see ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    default void onPageSelected(int position) {}

    /**
     * @see ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    default void onPageScrollStateChanged(int state) {}

    /**
     * Delegate {@link FragmentPagerAdapter#getItemPosition(Object)}
     */
    default int getItemPosition(@NonNull Object object) { return PagerAdapter.POSITION_UNCHANGED; };
}
