/*
 * Holds the small coupon list-item layout, whose root is itself a CouponView with no child views
 * to look up, so that root is the binding's only view. Both inflate overloads build the view and
 * pass it to bind, which checks it for null and casts it.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CouponView;

public final class ShpListitemCouponViewSmallBinding implements ViewBinding {
  @NonNull
  private final CouponView rootView;

  private ShpListitemCouponViewSmallBinding(@NonNull CouponView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CouponView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCouponViewSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // the returned view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCouponViewSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and only added below when attachToParent is true, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.shp_listitem_coupon_view_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCouponViewSmallBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout's root is not a CouponView, this cast throws ClassCastException.
    return new ShpListitemCouponViewSmallBinding((CouponView) rootView);
  }
}
