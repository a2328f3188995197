/*
 * Binds the coupon apply-item fragment layout under a CoordinatorLayout root: an app bar, a
 * FrameLayout container, a hint TextView, a banner ECRecyclerView, and an included loading layout
 * wrapped in its own binding. bind resolves the five child views by ID in order and throws with
 * the first missing one's resource name. The root itself is also exposed as coordinator, so
 * getRoot and that field return the same object.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;

public final class ShpFragmentCouponApplyItemBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout applyItemContainer;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView couponAvailableHint;

  @NonNull
  public final ECRecyclerView couponBanner;

  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  private ShpFragmentCouponApplyItemBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout applyItemContainer,
      @NonNull CoordinatorLayout coordinator, @NonNull TextView couponAvailableHint,
      @NonNull ECRecyclerView couponBanner,
      @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.applyItemContainer = applyItemContainer;
    this.coordinator = coordinator;
    this.couponAvailableHint = couponAvailableHint;
    this.couponBanner = couponBanner;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentCouponApplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentCouponApplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params; the view is attached only by
    // the addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_fragment_coupon_apply_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentCouponApplyItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.apply_item_container;
      FrameLayout applyItemContainer = rootView.findViewById(id);
      if (applyItemContainer == null) {
        break missingId;
      }

      // The root is the coordinator, so it is taken by cast with no lookup or null check. id still
      // holds R.id.apply_item_container here, which cannot reach the throw because no break lies
      // between this line and the next assignment.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.coupon_available_hint;
      TextView couponAvailableHint = rootView.findViewById(id);
      if (couponAvailableHint == null) {
        break missingId;
      }

      id = R.id.coupon_banner;
      // ECRecyclerView is the type expected by the field; a view of another class under this ID
      // fails with ClassCastException here instead of reaching the null check.
      ECRecyclerView couponBanner = rootView.findViewById(id);
      if (couponBanner == null) {
        break missingId;
      }

      id = R.id.ec_loading_view_layout;
      // The root of the included loading layout is found here and wrapped by
      // ShpLayoutLoadingViewBinding.bind below, so only the binding is stored.
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      // rootView is passed twice, as the root and as coordinator (cast earlier), so both
      // references point to the same CoordinatorLayout.
      return new ShpFragmentCouponApplyItemBinding((CoordinatorLayout) rootView, appbar,
          applyItemContainer, coordinator, couponAvailableHint, couponBanner,
          binding_ecLoadingViewLayout);
    }
    // id is the first ID whose lookup returned null; for example, if the hint text is missing, the
    // message names R.id.coupon_available_hint and the banner and loading layout are never looked
    // up.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
