/*
 * Binds the coupon-apply single-item layout to typed view fields, so a fragment can reach its app
 * bar, item container and hint text without repeated lookups. Callers either inflate, which builds
 * the view tree from the layout resource and hands it to bind, or call bind on a tree they already
 * have. bind fetches each required child by ID and throws if one is absent, so a constructed
 * binding holds only non-null references. The root CoordinatorLayout is exposed both through
 * getRoot and as the coordinator field.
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

public final class ShpFragmentCouponApplySingleItemBinding implements ViewBinding {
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

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private ShpFragmentCouponApplySingleItemBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout applyItemContainer,
      @NonNull CoordinatorLayout coordinator, @NonNull TextView couponAvailableHint) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.applyItemContainer = applyItemContainer;
    this.coordinator = coordinator;
    this.couponAvailableHint = couponAvailableHint;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentCouponApplySingleItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentCouponApplySingleItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // supplies layout params; attaching is done by hand below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.shp_fragment_coupon_apply_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentCouponApplySingleItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the missing view's
    // ID, so the exception names the first absent view in lookup order.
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

      // The root itself serves as the coordinator, so it needs no lookup or null check; the cast
      // throws ClassCastException if the layout root is not a CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.coupon_available_hint;
      TextView couponAvailableHint = rootView.findViewById(id);
      if (couponAvailableHint == null) {
        break missingId;
      }

      return new ShpFragmentCouponApplySingleItemBinding((CoordinatorLayout) rootView, appbar,
          applyItemContainer, coordinator, couponAvailableHint);
    }
    // getResourceName turns the int ID into its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
