/*
 * Binds the coupon acquire fragment layout: a CoordinatorLayout root holding an app bar, a
 * collapsing toolbar, a background image, a MaterialToolbar, a swipe-refresh layout, a
 * RecyclerView, and an included loading layout wrapped in ShpLayoutLoadingViewBinding. bind
 * resolves the seven children in the order appbar, background, collapsingToolbar, loading include,
 * recyclerView, refreshLayout, toolbar, and throws on the first null, naming its ID. Only the
 * earliest missing view is reported, even when several are absent. Fields are final and set only
 * by the private constructor.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;

public final class ShpFragmentCouponAcquireBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ECCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ECSwipeRefreshLayout refreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpFragmentCouponAcquireBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView background,
      @NonNull ECCollapsingToolbarLayout collapsingToolbar,
      @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout,
      @NonNull RecyclerView recyclerView, @NonNull ECSwipeRefreshLayout refreshLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.background = background;
    this.collapsingToolbar = collapsingToolbar;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentCouponAcquireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentCouponAcquireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; attaching is done by the addView
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_fragment_coupon_acquire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentCouponAcquireBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      // findViewById returns its result typed to the assignment target, so a view of another class
      // under this ID fails here with ClassCastException rather than returning null.
      ECCollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ec_loading_view_layout;
      // This view is the root of the included loading layout; it is wrapped by
      // ShpLayoutLoadingViewBinding.bind right after the null check, so callers use the binding
      // instead of this View.
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      ECSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is the last lookup: a layout lacking only this view still performs every
      // earlier lookup and builds the loading sub-binding before the exception discards them.
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // All seven lookups have succeeded here; the root cast to CoordinatorLayout is the last
      // point of failure and throws ClassCastException for any other root class.
      return new ShpFragmentCouponAcquireBinding((CoordinatorLayout) rootView, appbar, background,
          collapsingToolbar, binding_ecLoadingViewLayout, recyclerView, refreshLayout, toolbar);
    }
    // id names the lookup that broke out; for example, if background is missing, the message names
    // R.id.background and the later five views are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
