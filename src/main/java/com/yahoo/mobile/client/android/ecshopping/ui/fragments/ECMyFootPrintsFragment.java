/*
 * Hosts a three-tab pager for the signed-in user's wish list, favorite stores and recently browsed
 * products. The three child fragments are built once in the constructor. getFragmentByPosition
 * returns the same instances for pages, tab reselection and page selection. The selected position
 * is written back into the arguments, and onCreate reads it as the default tab, so a recreated
 * fragment opens on the last tab shown.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.recentbrowsed.view.RecentBrowsedFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.wishlist.WishListFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ECMyFootPrintsFragment extends ECTabViewPagerFragment {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FOOTPRINT_WISHLIST, FOOTPRINT_FAVORITE_STORE, FOOTPRINT_RECENT_BROWSER})
    public @interface FootPrintMode{}
    /**
     * These values are the page positions used by getFragmentByPosition and getSubTitle.
     */
    public static final int FOOTPRINT_WISHLIST = 0;
    public static final int FOOTPRINT_FAVORITE_STORE = 1;
    public static final int FOOTPRINT_RECENT_BROWSER = 2;

    private static final String ARG_MODE_INDEX = "modeIndex";
    private final WishListFragment mWishListFragment;
    private final RecentBrowsedFragment mRecentBrowsedProductListFragment;
    private final ECFavoriteStoreListFragment mFavoriteStoreListFragment;

    /**
     * Children are created eagerly here, so each pager instance owns its own three pages for its
     * lifetime.
     */
    public ECMyFootPrintsFragment() {
        super();

        mWishListFragment = new WishListFragment();
        mRecentBrowsedProductListFragment = new RecentBrowsedFragment();
        mFavoriteStoreListFragment = new ECFavoriteStoreListFragment();
    }

    @Override
    public Fragment prepareFragmentPage(int pos) {
        return getFragmentByPosition(pos);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.shp_my_footprints);
    }

    @Override
    public CharSequence prepareFragmentPageTitle(int pos) {
        return getSubTitle(pos);
    }

    @Override
    public int prepareFragmentPageCount() {
        // Must match the cases handled by getFragmentByPosition and getSubTitle; a larger count
        // would repeat the wish list page with a null title.
        return 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasSearchMenu(false);
        setHasOptionsMenu(false);

        // Without arguments setDefaultTab is not called; a missing key falls back to the wish
        // list.
        if (getArguments() != null) {
            setDefaultTab(getArguments().getInt(ARG_MODE_INDEX, FOOTPRINT_WISHLIST));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        final ECFragment fragment = getFragmentByPosition(tab.getPosition());
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (getArguments() != null) {
            // The position is stored only when arguments exist, so an instance built with the
            // plain constructor does not remember its tab.
            getArguments().putInt(ARG_MODE_INDEX, position);
        }

        final ECFragment fragment = getFragmentByPosition(position);
        if (fragment != null) {
            // Each page change logs the screen of the child that is now shown.
            fragment.logScreen();
        }
    }

    @Override
    protected boolean needSignIn() {
        return true;
    }

    private ECFragment getFragmentByPosition(int position) {
        // Any position other than 1 or 2, including negatives, maps to the wish list.
        switch (position) {
            case 1:
                return mFavoriteStoreListFragment;
            case 2:
                return mRecentBrowsedProductListFragment;
            case 0:
            default:
                return mWishListFragment;
        }
    }

    private String getSubTitle(int position) {
        switch (position) {
            case 1:
                return getResources().getString(R.string.shp_favorite_stores);
            case 2:
                return getResources().getString(R.string.shp_recent_browsed);
            case 0:
                return getResources().getString(R.string.shp_wishlist);
        }
        // Positions outside 0 to 2 get no title.
        return null;
    }

    public static ECMyFootPrintsFragment newInstance(final @FootPrintMode int modeIndex) {
        final ECMyFootPrintsFragment fragment = new ECMyFootPrintsFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_MODE_INDEX, modeIndex);
        fragment.setArguments(args);

        return fragment;
    }
}
