/*
 * Binds the discovery stream layout: a FrameLayout root with an app bar, a collapsing toolbar, a
 * coordinator, a campaign image, a tab filter container with an expand button, a tab layout and a
 * view pager. inflate builds the tree and passes it to bind, which resolves each child by ID in a
 * fixed order and throws on the first missing one. The root frame is exposed both through getRoot
 * and as dealsContainer, while coordinator is a separate child found by its own ID.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpFragmentDiscoveryStreamBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageButton btnExpandTabFilter;

  @NonNull
  public final ECCollapsingToolbarLayout collapsingToolbar;

  /**
   * A child looked up by ID, unlike in the coupon-apply binding, because the root of this layout
   * is a FrameLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * The same object as the root view; bind assigns the cast root here.
   */
  @NonNull
  public final FrameLayout dealsContainer;

  @NonNull
  public final URLImageView ivCampaign;

  @NonNull
  public final LinearLayout tabFilterContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ShpFragmentDiscoveryStreamBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageButton btnExpandTabFilter,
      @NonNull ECCollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout coordinator,
      @NonNull FrameLayout dealsContainer, @NonNull URLImageView ivCampaign,
      @NonNull LinearLayout tabFilterContainer, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnExpandTabFilter = btnExpandTabFilter;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.dealsContainer = dealsContainer;
    this.ivCampaign = ivCampaign;
    this.tabFilterContainer = tabFilterContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentDiscoveryStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentDiscoveryStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only provides layout params, and addView
    // below attaches the view when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.shp_fragment_discovery_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentDiscoveryStreamBinding bind(@NonNull View rootView) {
    int id;
    // Lookups break out of this block on the first null, leaving id at that view's ID. If the tab
    // layout is missing, for instance, appbar through tab_filter_container resolve, id stays at
    // R.id.tab_layout, and view_pager is never looked up.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_expand_tab_filter;
      ImageButton btnExpandTabFilter = rootView.findViewById(id);
      if (btnExpandTabFilter == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      ECCollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      // Sits between two lookups but needs no check; the cast throws ClassCastException on a
      // non-FrameLayout root rather than breaking out.
      FrameLayout dealsContainer = (FrameLayout) rootView;

      id = R.id.iv_campaign;
      URLImageView ivCampaign = rootView.findViewById(id);
      if (ivCampaign == null) {
        break missingId;
      }

      id = R.id.tab_filter_container;
      LinearLayout tabFilterContainer = rootView.findViewById(id);
      if (tabFilterContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments must follow constructor order; dealsContainer and the first argument are the
      // same FrameLayout.
      return new ShpFragmentDiscoveryStreamBinding((FrameLayout) rootView, appbar,
          btnExpandTabFilter, collapsingToolbar, coordinator, dealsContainer, ivCampaign,
          tabFilterContainer, tabLayout, viewPager);
    }
    // Converts the int ID to its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
