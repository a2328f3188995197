/*
 * Binds the main store screen, whose CoordinatorLayout root holds an app bar, a collapsing
 * toolbar, tabs with a ViewPager, a no-result view and two included sub-layouts. inflate builds
 * the tree and calls bind. bind looks up each view by id in a fixed order and throws on the first
 * one that is absent. The two included sub-layouts are found as plain views and then passed to the
 * bind of their own binding classes, so callers reach their children through the nested binding
 * fields. The root is exposed both as getRoot and as mainFlagshipContent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;

public final class ShpEsstoreFragmentMainStoreBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ECCollapsingToolbarLayout collapsingToolbar;

  /**
   * Holds a binding object for the included loading layout rather than a view, so its children are
   * reached through this field.
   */
  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  @NonNull
  public final CoordinatorLayout mainFlagshipContent;

  @NonNull
  public final NoResultView noResultView;

  @NonNull
  public final ShpEsstoreStoreMainHeaderBinding storeCollapsingHeaderContent;

  @NonNull
  public final ViewPager tabViewpager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpEsstoreFragmentMainStoreBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ECCollapsingToolbarLayout collapsingToolbar,
      @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout,
      @NonNull CoordinatorLayout mainFlagshipContent, @NonNull NoResultView noResultView,
      @NonNull ShpEsstoreStoreMainHeaderBinding storeCollapsingHeaderContent,
      @NonNull ViewPager tabViewpager, @NonNull TabLayout tabs, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
    this.mainFlagshipContent = mainFlagshipContent;
    this.noResultView = noResultView;
    this.storeCollapsingHeaderContent = storeCollapsingHeaderContent;
    this.tabViewpager = tabViewpager;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreFragmentMainStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreFragmentMainStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; parent by itself only supplies layout params
    // for the root.
    View root = inflater.inflate(R.layout.shp_esstore_fragment_main_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreFragmentMainStoreBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      ECCollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ec_loading_view_layout;
      // Found as a plain View because the include is wrapped by its own binding below; the null
      // check runs first, so a missing include is reported under ec_loading_view_layout.
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so anything it throws surfaces ahead of the
      // checks for no_result_view, tabs and the rest.
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      // mainFlagshipContent is the root itself; the cast throws ClassCastException for a root that
      // is not a CoordinatorLayout.
      CoordinatorLayout mainFlagshipContent = (CoordinatorLayout) rootView;

      id = R.id.no_result_view;
      NoResultView noResultView = rootView.findViewById(id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.store_collapsing_header_content;
      View storeCollapsingHeaderContent = rootView.findViewById(id);
      if (storeCollapsingHeaderContent == null) {
        break missingId;
      }
      // Same two-step pattern as the loading layout: the header view is handed to its binding
      // class only after this id is confirmed present.
      ShpEsstoreStoreMainHeaderBinding binding_storeCollapsingHeaderContent = ShpEsstoreStoreMainHeaderBinding.bind(storeCollapsingHeaderContent);

      id = R.id.tab_viewpager;
      ViewPager tabViewpager = rootView.findViewById(id);
      if (tabViewpager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ShpEsstoreFragmentMainStoreBinding((CoordinatorLayout) rootView, appbar,
          collapsingToolbar, binding_ecLoadingViewLayout, mainFlagshipContent, noResultView,
          binding_storeCollapsingHeaderContent, tabViewpager, tabs, toolbar);
    }
    // Example: if appbar is present but collapsing_toolbar is missing, the block exits there and
    // the message names collapsing_toolbar, even if toolbar is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
