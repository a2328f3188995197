/*
 * Holds the coupon activity item layout, a LinearLayout root with no child views exposed. inflate
 * builds the tree and passes its root to bind, which only rejects null and casts the root.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemProductitemCouponActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ShpListitemProductitemCouponActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemCouponActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemCouponActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns this layout's root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_coupon_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemCouponActivityBinding bind(@NonNull View rootView) {
    // No child ids are looked up, so the only failures are a null root here and a non-LinearLayout
    // root at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShpListitemProductitemCouponActivityBinding((LinearLayout) rootView);
  }
}
