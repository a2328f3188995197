/*
 * Hosts two tabs, shopping coupons and store coupons, each a MyCouponListFragment built with its
 * own pair of unused and used view models. The tab pager base class asks prepareFragmentPageCount,
 * prepareFragmentPage and prepareFragmentPageTitle to lay out the pages. The starting tab comes
 * from ARG_MODE_INDEX, and onPageSelected writes the chosen position back into the same argument.
 * Selecting a tab logs that page's screen, and reselecting it scrolls that list to the top. The
 * screen requires sign-in.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.mycoupon.MyCouponShoppingUnusedViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.mycoupon.MyCouponShoppingUsedViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.mycoupon.MyCouponStoreUnusedViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.mycoupon.MyCouponStoreUsedViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MyCouponMainFragment extends ECTabViewPagerFragment {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COUPON_SHOPPINGS, COUPON_STORES})
    public @interface CouponMode {
    }

    public static final int COUPON_SHOPPINGS = 0;
    public static final int COUPON_STORES = 1;

    @VisibleForTesting
    public static final String ARG_MODE_INDEX = "modeIndex";

    /**
     * Both page fragments are created once per instance as fields, so every lookup for a position
     * returns the same object.
     */
    private final MyCouponListFragment mCouponListShoppingFragment = new MyCouponListFragment.Builder()
            .setUnusedViewModel(MyCouponShoppingUnusedViewModel.class)
            .setUsedViewModel(MyCouponShoppingUsedViewModel.class)
            .setMode(COUPON_SHOPPINGS)
            .build();
    private final MyCouponListFragment mCouponListStoreFragment = new MyCouponListFragment.Builder()
            .setUnusedViewModel(MyCouponStoreUnusedViewModel.class)
            .setUsedViewModel(MyCouponStoreUsedViewModel.class)
            .setMode(COUPON_SHOPPINGS)
            .build();

    /**
     * Any position other than COUPON_STORES, such as 5, gets the shopping fragment, while
     * getSubTitle returns null for it.
     */
    private ECFragment getFragmentByPosition(int position) {
        switch (position) {
            case COUPON_STORES:
                return mCouponListStoreFragment;
            case COUPON_SHOPPINGS:
            default:
                return mCouponListShoppingFragment;
        }
    }

    private String getSubTitle(int position) {
        switch (position) {
            case COUPON_SHOPPINGS:
                return getResources().getString(R.string.shp_coupon_shopping);
            case COUPON_STORES:
                return getResources().getString(R.string.shp_coupon_store);
            default:
                return null;
        }
    }

    public static MyCouponMainFragment newInstance(@CouponMode int modeIndex) {
        MyCouponMainFragment myCouponMainFragment = new MyCouponMainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE_INDEX, modeIndex);
        myCouponMainFragment.setArguments(args);

        return myCouponMainFragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.shp_coupon_mine);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
        setHasOptionsMenu(false);

        if (null != getArguments()) {
            // With no stored index the shopping tab opens first.
            setDefaultTab(getArguments().getInt(ARG_MODE_INDEX, COUPON_SHOPPINGS));
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (null != getArguments()) {
            // A later onCreate reads this value back; selecting position 1 stores 1, so
            // setDefaultTab(1) reopens the store tab.
            getArguments().putInt(ARG_MODE_INDEX, position);
        }
        ECFragment fragment = getFragmentByPosition(position);
        if (fragment != null) {
            // MyCouponListFragment.logScreen checks visibility and lifecycle itself before
            // logging.
            fragment.logScreen();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        ECFragment fragment = getFragmentByPosition(tab.getPosition());
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTabIndicatorFullWidth(true);
    }

    @Override
    public Fragment prepareFragmentPage(int position) {
        return getFragmentByPosition(position);
    }

    @Override
    public CharSequence prepareFragmentPageTitle(int position) {
        return getSubTitle(position);
    }

    @Override
    protected boolean needSignIn() {
        return true;
    }

    @Override
    public int prepareFragmentPageCount() {
        // This count must match the two positions handled in getFragmentByPosition and
        // getSubTitle.
        return 2;
    }
}
