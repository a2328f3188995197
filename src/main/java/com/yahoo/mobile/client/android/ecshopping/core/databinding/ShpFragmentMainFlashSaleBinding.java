/*
 * Binds the views of the shp_fragment_main_flash_sale layout to typed fields under a
 * CoordinatorLayout root. Either inflate overload inflates the layout and hands the root to bind.
 * bind checks twelve ids in a fixed order and turns the included loading layout into a nested
 * binding. Only when every lookup succeeds does bind cast the root and call the private
 * constructor. A missing view stops the chain at the first gap and produces a NullPointerException
 * that names that id's resource.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;

public final class ShpFragmentMainFlashSaleBinding implements ViewBinding {
  /**
   * Set only by the constructor. The cast that produces it runs after every lookup, so a wrong
   * root type surfaces only once all required views are present.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * URLImageView is a project view type; it is found by id like the platform widgets.
   */
  @NonNull
  public final URLImageView activityCustomBackground;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView appbarDescription;

  @NonNull
  public final ImageView appbarIcon;

  @NonNull
  public final TextView appbarTitle;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ECCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TabLayout flashSaleTabs;

  /**
   * Nested binding rather than a view, so callers reach the loading layout's children through it.
   */
  @NonNull
  public final ShpLayoutLoadingViewBinding includeLayoutLoadingView;

  @NonNull
  public final ImageView ivChallenge;

  @NonNull
  public final NoResultView noResultView;

  /**
   * Typed as ViewPager2, so callers must use that class's adapter and callback API.
   */
  @NonNull
  public final ViewPager2 tabViewpager;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpFragmentMainFlashSaleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull URLImageView activityCustomBackground, @NonNull AppBarLayout appbar,
      @NonNull TextView appbarDescription, @NonNull ImageView appbarIcon,
      @NonNull TextView appbarTitle, @NonNull ImageView background,
      @NonNull ECCollapsingToolbarLayout collapsingToolbar, @NonNull TabLayout flashSaleTabs,
      @NonNull ShpLayoutLoadingViewBinding includeLayoutLoadingView,
      @NonNull ImageView ivChallenge, @NonNull NoResultView noResultView,
      @NonNull ViewPager2 tabViewpager, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.activityCustomBackground = activityCustomBackground;
    this.appbar = appbar;
    this.appbarDescription = appbarDescription;
    this.appbarIcon = appbarIcon;
    this.appbarTitle = appbarTitle;
    this.background = background;
    this.collapsingToolbar = collapsingToolbar;
    this.flashSaleTabs = flashSaleTabs;
    this.includeLayoutLoadingView = includeLayoutLoadingView;
    this.ivChallenge = ivChallenge;
    this.noResultView = noResultView;
    this.tabViewpager = tabViewpager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentMainFlashSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentMainFlashSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is, so that inflate returns the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.shp_fragment_main_flash_sale, parent, false);
    if (attachToParent) {
      // Reached only with a true attachToParent, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentMainFlashSaleBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked top to bottom. The first null result leaves the block with id already
      // set to that id.
      id = R.id.activity_custom_background;
      URLImageView activityCustomBackground = rootView.findViewById(id);
      if (activityCustomBackground == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_description;
      TextView appbarDescription = rootView.findViewById(id);
      if (appbarDescription == null) {
        break missingId;
      }

      id = R.id.appbar_icon;
      ImageView appbarIcon = rootView.findViewById(id);
      if (appbarIcon == null) {
        break missingId;
      }

      id = R.id.appbar_title;
      TextView appbarTitle = rootView.findViewById(id);
      if (appbarTitle == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      ECCollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.flash_sale_tabs;
      TabLayout flashSaleTabs = rootView.findViewById(id);
      if (flashSaleTabs == null) {
        break missingId;
      }

      id = R.id.include_layout_loading_view;
      View includeLayoutLoadingView = rootView.findViewById(id);
      if (includeLayoutLoadingView == null) {
        break missingId;
      }
      // This nested binding is built before the remaining checks run, so it is discarded if a
      // later view turns out to be missing.
      ShpLayoutLoadingViewBinding binding_includeLayoutLoadingView = ShpLayoutLoadingViewBinding.bind(includeLayoutLoadingView);

      id = R.id.iv_challenge;
      ImageView ivChallenge = rootView.findViewById(id);
      if (ivChallenge == null) {
        break missingId;
      }

      id = R.id.no_result_view;
      NoResultView noResultView = rootView.findViewById(id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.tab_viewpager;
      ViewPager2 tabViewpager = rootView.findViewById(id);
      if (tabViewpager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast here for the first time, after every lookup has passed.
      return new ShpFragmentMainFlashSaleBinding((CoordinatorLayout) rootView,
          activityCustomBackground, appbar, appbarDescription, appbarIcon, appbarTitle, background,
          collapsingToolbar, flashSaleTabs, binding_includeLayoutLoadingView, ivChallenge,
          noResultView, tabViewpager, toolbar);
    }
    // For example, if only iv_challenge is absent, the eight views before it are found, id equals
    // R.id.iv_challenge, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
