/*
 * Gives typed access to a tab screen built from an app bar, a collapsing toolbar, a toolbar, a tab
 * strip and a ViewPager under a CoordinatorLayout root. inflate builds the tree and passes it to
 * bind, which looks up each child in a fixed order and throws a NullPointerException naming the
 * first id that is missing. ShpFragmentTabViewpagerBaseTabContainerBinding also reaches this
 * binding by calling bind on its inner_container view instead of inflating.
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

public final class ShpFragmentTabViewpagerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ECCollapsingToolbarLayout collapsingToolbar;

  /**
   * This is the root itself, cast in bind, so it is identical to getRoot().
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  private ShpFragmentTabViewpagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ECCollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinator, @NonNull TabLayout tabLayout,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentTabViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentTabViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.shp_fragment_tab_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentTabViewpagerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. For example, if appbar and collapsing_toolbar are present
    // but tab_layout is absent, id is R.id.tab_layout when control leaves the block, and toolbar
    // and view_pager are never searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      ECCollapsingToolbarLayout collapsingToolbar = (ECCollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The cast comes after two lookups. A root of the wrong type therefore raises
      // ClassCastException only when appbar and collapsing_toolbar were both found; otherwise the
      // missing-view exception comes first.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ShpFragmentTabViewpagerBinding((CoordinatorLayout) rootView, appbar,
          collapsingToolbar, coordinator, tabLayout, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
