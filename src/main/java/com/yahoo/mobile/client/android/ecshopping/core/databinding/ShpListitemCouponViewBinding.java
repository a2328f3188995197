/*
 * Wraps the shp_listitem_coupon_view layout, whose root is itself a CouponView with no child views
 * to look up. bind only rejects a null view and casts, so the binding exposes nothing but getRoot.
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

public final class ShpListitemCouponViewBinding implements ViewBinding {
  @NonNull
  private final CouponView rootView;

  private ShpListitemCouponViewBinding(@NonNull CouponView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CouponView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCouponViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCouponViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the CouponView itself, which bind requires, rather than
    // the parent.
    View root = inflater.inflate(R.layout.shp_listitem_coupon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCouponViewBinding bind(@NonNull View rootView) {
    // No children are checked, so this null test is the only guard. A non-null view of another
    // type fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShpListitemCouponViewBinding((CouponView) rootView);
  }
}
