/*
 * Binds the auc_fragment_live_hall layout, whose root is a VerticalSwipeRefreshLayout, and keeps
 * references to the app bar, coordinator, tab layout and two pagers found under it. Both inflate
 * overloads end in bind, which checks each id in turn and builds the binding only when every
 * lookup succeeds; otherwise it throws NullPointerException naming the first missing id. The root
 * is exposed twice, through getRoot and as swipeRefresh.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ECInfiniteViewPager;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;

public final class AucFragmentLiveHallBinding implements ViewBinding {
  @NonNull
  private final VerticalSwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout coordinatorLiveHall;

  /**
   * Same object as rootView, because bind takes it from the root by cast, not by id lookup.
   */
  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final ViewPager viewPagerFragment;

  @NonNull
  public final ECInfiniteViewPager viewPagerLiveHallBanner;

  private AucFragmentLiveHallBinding(@NonNull VerticalSwipeRefreshLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CoordinatorLayout coordinatorLiveHall,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh, @NonNull TabLayout tlTabs,
      @NonNull ViewPager viewPagerFragment,
      @NonNull ECInfiniteViewPager viewPagerLiveHallBanner) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinatorLiveHall = coordinatorLiveHall;
    this.swipeRefresh = swipeRefresh;
    this.tlTabs = tlTabs;
    this.viewPagerFragment = viewPagerFragment;
    this.viewPagerLiveHallBanner = viewPagerLiveHallBanner;
  }

  @Override
  @NonNull
  public VerticalSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLiveHallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveHallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only to build layout params and gets back the layout's own root, because
    // attachToRoot is false.
    View root = inflater.inflate(R.layout.auc_fragment_live_hall, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentLiveHallBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Setting id before each lookup means a break always reports the view that was just missing,
    // and nothing after it is checked.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.coordinator_live_hall;
      CoordinatorLayout coordinatorLiveHall = rootView.findViewById(id);
      if (coordinatorLiveHall == null) {
        break missingId;
      }

      // No id is recorded for this step, so it cannot trigger the missing-view exception; a root
      // of another type throws ClassCastException here, before tl_tabs is looked up.
      VerticalSwipeRefreshLayout swipeRefresh = (VerticalSwipeRefreshLayout) rootView;

      id = R.id.tl_tabs;
      TabLayout tlTabs = rootView.findViewById(id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.view_pager_fragment;
      ViewPager viewPagerFragment = rootView.findViewById(id);
      if (viewPagerFragment == null) {
        break missingId;
      }

      id = R.id.view_pager_live_hall_banner;
      ECInfiniteViewPager viewPagerLiveHallBanner = rootView.findViewById(id);
      if (viewPagerLiveHallBanner == null) {
        break missingId;
      }

      return new AucFragmentLiveHallBinding((VerticalSwipeRefreshLayout) rootView, appBar,
          coordinatorLiveHall, swipeRefresh, tlTabs, viewPagerFragment, viewPagerLiveHallBanner);
    }
    // Converts the recorded id, for example R.id.tl_tabs, into its full resource name so the
    // exception message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
