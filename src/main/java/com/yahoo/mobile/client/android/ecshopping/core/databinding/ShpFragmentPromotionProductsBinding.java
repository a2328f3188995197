/*
 * Binds eleven required child views of the promotion products layout to typed public fields, next
 * to its root ConstraintLayout. Inflation, with or without a parent, always ends in bind. bind
 * fetches the children one by one in field order and throws with the resource name of the first
 * that is absent. Because the constructor is private and only bind calls it, every field of a
 * built instance is non-null.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser.RemovableSpecChooserView;

public final class ShpFragmentPromotionProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final MaterialButton notifyMeBtn;

  @NonNull
  public final AppBarLayout promotionAppBar;

  @NonNull
  public final URLImageView promotionBanner;

  @NonNull
  public final ECCollapsingToolbarLayout promotionCollapsingToolbar;

  @NonNull
  public final CoordinatorLayout promotionCoordinator;

  @NonNull
  public final MaterialToolbar promotionToolbar;

  @NonNull
  public final ECRecyclerView recyclerView;

  @NonNull
  public final RemovableSpecChooserView removeSpecChooserView;

  /**
   * Typed as plain View, so whatever class the layout uses for this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View removeSpecChooserViewDimBg;

  @NonNull
  public final ECSwipeRefreshLayout swipeRefreshLayout;

  /**
   * Only bind calls this, and only after all eleven lookups returned a view, so no field is ever
   * null.
   */
  private ShpFragmentPromotionProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout footer, @NonNull MaterialButton notifyMeBtn,
      @NonNull AppBarLayout promotionAppBar, @NonNull URLImageView promotionBanner,
      @NonNull ECCollapsingToolbarLayout promotionCollapsingToolbar,
      @NonNull CoordinatorLayout promotionCoordinator, @NonNull MaterialToolbar promotionToolbar,
      @NonNull ECRecyclerView recyclerView, @NonNull RemovableSpecChooserView removeSpecChooserView,
      @NonNull View removeSpecChooserViewDimBg,
      @NonNull ECSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.footer = footer;
    this.notifyMeBtn = notifyMeBtn;
    this.promotionAppBar = promotionAppBar;
    this.promotionBanner = promotionBanner;
    this.promotionCollapsingToolbar = promotionCollapsingToolbar;
    this.promotionCoordinator = promotionCoordinator;
    this.promotionToolbar = promotionToolbar;
    this.recyclerView = recyclerView;
    this.removeSpecChooserView = removeSpecChooserView;
    this.removeSpecChooserViewDimBg = removeSpecChooserViewDimBg;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentPromotionProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentPromotionProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only. The explicit addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shp_fragment_promotion_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentPromotionProductsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. A layout lacking both footer and
      // promotion_toolbar therefore reports only footer.
      id = R.id.footer;
      FrameLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.notify_me_btn;
      // The generic findViewById result is cast to the declared type on assignment. A view with
      // the right id but a different class throws ClassCastException instead of reaching the null
      // check.
      MaterialButton notifyMeBtn = rootView.findViewById(id);
      if (notifyMeBtn == null) {
        break missingId;
      }

      id = R.id.promotion_app_bar;
      AppBarLayout promotionAppBar = rootView.findViewById(id);
      if (promotionAppBar == null) {
        break missingId;
      }

      id = R.id.promotion_banner;
      URLImageView promotionBanner = rootView.findViewById(id);
      if (promotionBanner == null) {
        break missingId;
      }

      id = R.id.promotion_collapsing_toolbar;
      ECCollapsingToolbarLayout promotionCollapsingToolbar = rootView.findViewById(id);
      if (promotionCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.promotion_coordinator;
      CoordinatorLayout promotionCoordinator = rootView.findViewById(id);
      if (promotionCoordinator == null) {
        break missingId;
      }

      id = R.id.promotion_toolbar;
      MaterialToolbar promotionToolbar = rootView.findViewById(id);
      if (promotionToolbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      ECRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.remove_spec_chooser_view;
      // Same rule as above: if the view under remove_spec_chooser_view is not a
      // RemovableSpecChooserView, the assignment fails before the null test.
      RemovableSpecChooserView removeSpecChooserView = rootView.findViewById(id);
      if (removeSpecChooserView == null) {
        break missingId;
      }

      id = R.id.remove_spec_chooser_view_dim_bg;
      View removeSpecChooserViewDimBg = rootView.findViewById(id);
      if (removeSpecChooserViewDimBg == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      ECSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is cast last, so a layout whose root is not a ConstraintLayout passes all child
      // checks and then throws ClassCastException here.
      return new ShpFragmentPromotionProductsBinding((ConstraintLayout) rootView, footer, notifyMeBtn, promotionAppBar, promotionBanner, promotionCollapsingToolbar, promotionCoordinator, promotionToolbar, recyclerView, removeSpecChooserView, removeSpecChooserViewDimBg, swipeRefreshLayout);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so a missing footer
    // yields a message ending in id/footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
