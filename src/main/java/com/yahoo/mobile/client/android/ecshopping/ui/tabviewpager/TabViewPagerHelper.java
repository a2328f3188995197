package com.yahoo.mobile.client.android.ecshopping.ui.tabviewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.security.InvalidParameterException;

/**
 * Take in charge of handling tab {@link View}s. These tasks are following up:
 *
 * - Override {@link Fragment} lifecycle to help clients fit into the lifecycle
 *
 * - Pass tab operation response to clients then clients can focus on non-tab lifecycle
 *
 * For clients, please use _ONLY_ one TabViewPagerHelper in their {@link Fragment}s.
 *
 * If you want to learn more about how {@link Fragment}s work with {@link ViewPager}, you can take a
 * look at {@link #onHiddenChanged(boolean)} and {@link #setUserVisibleHint(boolean)}.
 */
public class TabViewPagerHelper implements DefaultLifecycleObserver {
    private static final String TAG = "TabViewPagerHelper";

    @NonNull private ECFragment fragment;
    @NonNull private TabViewPager tabViewPager;
    @NonNull private TabViewPagerAdapter pagerAdapter;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * -1 means no default was requested. onStart then keeps the current tab, or opens tab 0 first.
     */
    private int defaultTab = -1;
    private int tabMode = TabLayout.MODE_FIXED;
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;


    public TabViewPagerHelper(@NonNull ECFragment fragment) {
        // Registered first, so onStart and onStop below follow the host fragment's lifecycle.
        fragment.getLifecycle().addObserver(this);

        this.fragment = fragment;
        if (fragment instanceof TabViewPager) {
            this.tabViewPager = (TabViewPager) fragment;
        } else {
            throw new InvalidParameterException("Fragment should implement " + TabViewPager.class.getSimpleName());
        }

        // Uses the child fragment manager, so the page fragments belong to this fragment and not
        // to the activity.
        pagerAdapter = new TabViewPagerAdapter(fragment.getChildFragmentManager(), tabViewPager);
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {
                tabViewPager.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override public void onPageSelected(int position) {
                tabViewPager.onPageSelected(position);
            }

            @Override public void onPageScrollStateChanged(int state) {
                tabViewPager.onPageScrollStateChanged(state);
            }
        };
    }

    /**
     * Handle menu clicked event in the {@link Toolbar} from {@link #initToolbar(View)}
     */
    private void onMenuClicked(View v) {
        // The host activity must be an ECShoppingActivity, or this cast throws ClassCastException.
        if (fragment.getActivity() != null) {
            ((ECShoppingActivity) fragment.getActivity()).toggleDrawerLayout();
        }
    }

    /**
     * Handle back clicked event in the {@link Toolbar} from {@link #initToolbar(View)}
     */
    private void onBackClicked(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    private void initCollapsingToolbarLayout(@NonNull View view) {
        CollapsingToolbarLayout collapsingToolbarLayout =
                view.findViewById(R.id.collapsing_toolbar);

        // Layouts without a collapsing toolbar skip this step.
        if (collapsingToolbarLayout == null) {
            return;
        }

        // Its own title is turned off; the title is set on the Toolbar in initToolbar instead.
        collapsingToolbarLayout.setTitleEnabled(false);

        collapsingToolbarLayout.setStatusBarScrimResource(
                StyledAttrsKt.getStyledAttrs(collapsingToolbarLayout.getContext())
                .getColorRes(R.attr.shpHeaderBackground));
    }

    /**
     * Sets up the {@link TabLayout} with the {@link ViewPager} and registers the tab listener
     */
    private void initTabLayout(@NonNull View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        // Without a tab layout the field stays null. setTabMode and setTabVisible check for that.
        if (tabLayout == null) {
            return;
        }

        // Applies any mode stored by setTabMode before the view existed.
        tabLayout.setTabMode(tabMode);
        // Needs viewPager from initViewPager, which is why onStart runs initViewPager first.
        tabLayout.setupWithViewPager(viewPager);

        // Registered here and unregistered in onStop()
        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                tabViewPager.onTabSelected(tab);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {
                tabViewPager.onTabUnselected(tab);
            }

            @Override public void onTabReselected(TabLayout.Tab tab) {
                tabViewPager.onTabReselected(tab);
            }
        };

        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * Initialize toolbar "bar" including: 1) display title; 2) display back button
     *
     * If fragment has parents in backstack ({@link FragmentManager}), display back icon button with
     * onBackClicked(), else display menu with onMenuClicked().
     */
    private void initToolbar(@NonNull View view) {
        // Runs on every onStart, so the icon follows the back stack at the time of each start.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        if (toolbar == null) {
            return;
        }

        toolbar.setTitle(fragment.getTitle());

        // Empty back stack: show the drawer menu button instead of back
        if (fragment.getParentFragmentManager().getBackStackEntryCount() == 0) {
            toolbar.setNavigationIcon(R.drawable.shp_ic_hamburger_daynight);
            toolbar.setNavigationOnClickListener(v -> onMenuClicked(v));
        } else {
            toolbar.setNavigationIcon(R.drawable.shp_ic_back_daynight);
            toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        }
    }

    private void initViewPager(@NonNull View view) {
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        if (viewPager == null) {
            return;
        }

        // The same adapter is attached again on each start, and the page change listener is added
        // again.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Gets current fragment in {@link ViewPager}
     *
     * @return {@link Fragment}
     */
    public Fragment getCurrentFragment() {
        // Valid only after onStart has found a ViewPager; before that viewPager is null.
        return pagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    /**
     * Gets current tab index in {@link ViewPager}
     *
     * @return Tab index in {@link ViewPager}
     */
    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    /**
     * Gets the default tab index from {@link #setDefaultTab(int)}
     *
     * @return Tab index in {@link ViewPager}
     */
    public int getDefaultTab() {
        return this.defaultTab;
    }

    /**
     * Gets the fragment at the given position, see also {@link #getCurrentFragment()}
     */
    public Fragment getFragment(int position) {
        return pagerAdapter.getFragment(position);
    }

    /**
     * Notify tab layout changed
     */
    public void notifyTabPagerDataSetChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Override onHiddenChanged() to dispatch the event to {@link TabViewPagerAdapter}
     *
     * @see Fragment#onHiddenChanged(boolean)
     */
    public void onHiddenChanged(boolean hidden) {
        // dispatch to every page fragment
        if (viewPager != null && pagerAdapter != null) {
            // Pages the adapter has not created are null and are skipped.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getFragment(i);
                if (fragment != null) {
                    fragment.onHiddenChanged(hidden);

                    // also shows menu but for active one only
                    if (i == viewPager.getCurrentItem()) {
                        fragment.setMenuVisibility(!hidden);
                    } else {
                        fragment.setMenuVisibility(false);
                    }
                }
            }
        }
    }

    @Override public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override public void onStart(@NonNull LifecycleOwner owner) {
        // The view must exist by onStart because every init step below looks up views in it.
        View view = fragment.getView();
        if (view == null) {
            throw new IllegalStateException(
                    "Can't access the view of fragment. Please return a view at onCreateView()");
        }

        // The order matters: the ViewPager must be set up before the TabLayout is linked to it.
        int startTab = defaultTab >= 0 ? defaultTab : (viewPager != null ? viewPager.getCurrentItem() : 0);
        initCollapsingToolbarLayout(view);
        initToolbar(view);
        initViewPager(view);
        initTabLayout(view);

        // Set current tab after all necessary view are initialized
        setCurrentTab(startTab);
        // Reset after use, so a later onStart keeps the current tab unless setDefaultTab is called again.
        defaultTab = -1;
    }

    @Override public void onResume(@NonNull LifecycleOwner owner) {

    }

    /**
     * Make sure to unregister the listeners since the {@link TabLayout} and its worker
     * {@link ViewPager} are set up again in onStart().
     */
    @Override public void onStop(@NonNull LifecycleOwner owner) {
        // Both listeners are added again in each onStart. Removing them here keeps callbacks from
        // running twice after a restart.
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        }
        viewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    @Override public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override public void onDestroy(@NonNull LifecycleOwner owner) {

    }

    /**
     * Dispatches {@link ECFragment#onUserSearchingAction(boolean)} to every page fragment
     *
     * @param isSearching User action started or stopped the search
     */
    public void onUserSearchingAction(boolean isSearching) {
        if (pagerAdapter == null) {
            return;
        }

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getFragment(i);
            // Only pages that are ECFragment get the event. Null or other page types are skipped.
            if (fragment instanceof ECFragment) {
                ((ECFragment) fragment).onUserSearchingAction(isSearching);
            }
        }
    }

    /**
     * Set current tab, for "default page to be decided before view creation" problem, please use
     * {@link #setDefaultTab(int)}
     *
     * @param position Tab position
     */
    public void setCurrentTab(int position) {
        // Needs viewPager from onStart. Before that, use setDefaultTab.
        viewPager.setCurrentItem(position);
    }

    /**
     * Set the default tab index. It should be called before view lifecycle started, since it is
     * applied in onStart().
     *
     * @param defaultTab Tab index
     */
    public void setDefaultTab(int defaultTab) {
        this.defaultTab = defaultTab;
    }

    /**
     * {@link TabLayout} display mode
     *
     * @param mode {@link TabLayout#MODE_FIXED} or {@link TabLayout#MODE_SCROLLABLE}
     */
    public void setTabMode(int mode) {
        this.tabMode = mode;

        // Before onStart the mode is only stored; initTabLayout applies it later.
        if (tabLayout != null) {
            tabLayout.setTabMode(tabMode);
        }
    }

    /**
     * Set tab layout visibility
     *
     * @param visible Visibility
     */
    public void setTabVisible(boolean visible) {
        if (tabLayout != null) {
            // GONE, not INVISIBLE, so the hidden tab bar takes no layout space.
            tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Override setUserVisibleHint() to dispatch the event to {@link TabViewPagerAdapter}
     *
     * @see Fragment#setUserVisibleHint(boolean)
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // dispatch to every page fragment
        if (viewPager != null && pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getFragment(i);
                if (fragment != null) {
                    // Only the current page can be visible; the others always get false.
                    fragment.setUserVisibleHint(isVisibleToUser && i == viewPager.getCurrentItem());
                }
            }
        }
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position, smoothScroll);
    }
}
