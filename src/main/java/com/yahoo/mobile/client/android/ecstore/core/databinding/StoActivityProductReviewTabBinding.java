/*
 * Binds the product-review tab screen's layout to typed fields. inflate builds the view tree from
 * R.layout.sto_activity_product_review_tab and hands its root to bind. bind looks up eight
 * required children by ID and wraps the toolbar and empty-view includes in their own bindings. It
 * either returns an object whose fields are all non-null or throws, so callers read the public
 * final fields directly and use getRoot for the CoordinatorLayout at the top.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ScoreBarChartView;
import com.yahoo.mobile.client.android.ecstore.ui.StoHeartBeatingView;

public final class StoActivityProductReviewTabBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Holds the nested binding for the included empty-content view rather than the raw view, so that
   * view's children are reached through it.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final StoHeartBeatingView loadingView;

  @NonNull
  public final ScoreBarChartView ratingDashboardView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Nested binding for the included toolbar, built from the view found under R.id.toolbar.
   */
  @NonNull
  public final StoToolbarBinding toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument it
   * passes here.
   */
  private StoActivityProductReviewTabBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull StoEmptyContentBinding emptyView, @NonNull StoHeartBeatingView loadingView,
      @NonNull ScoreBarChartView ratingDashboardView, @NonNull TabLayout tabLayout,
      @NonNull StoToolbarBinding toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
    this.ratingDashboardView = ratingDashboardView;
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
  public static StoActivityProductReviewTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout attributes are not turned into
    // LayoutParams and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityProductReviewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below; the parent is still given so
    // the root gets LayoutParams matching that container. With attachToParent true the parent must
    // be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.sto_activity_product_review_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityProductReviewTabBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported below.
    int id;
    // A null result breaks out of this labeled block with id still holding the failing ID, while
    // success returns from inside and never reaches the throw.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // Wrapped right after its null check and before the remaining lookups, so the field receives
      // the nested binding instead of the plain view.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.loading_view;
      StoHeartBeatingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rating_dashboard_view;
      ScoreBarChartView ratingDashboardView = rootView.findViewById(id);
      if (ratingDashboardView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      StoToolbarBinding binding_toolbar = StoToolbarBinding.bind(toolbar);

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type raises
      // ClassCastException here even after every lookup succeeded.
      return new StoActivityProductReviewTabBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbarLayout, binding_emptyView, loadingView, ratingDashboardView, tabLayout,
          binding_toolbar, viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; if
    // both the app bar and the tab layout were absent, only the app bar's ID is reported because
    // it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
