/*
 * Wraps the coupon item layout, whose root is a DsCouponView with no children bound. Inflating
 * hands the root to bind, which only checks it and casts it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsCouponView;

/**
 * Holds the views of R.layout.sto_item_ds_coupon.
 */
public final class StoItemDsCouponBinding implements ViewBinding {
  @NonNull
  private final DsCouponView rootView;

  private StoItemDsCouponBinding(@NonNull DsCouponView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DsCouponView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the layout root. Parent supplies layout params
    // and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_ds_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsCouponBinding bind(@NonNull View rootView) {
    // The annotation does not prevent null at runtime, so null is reported here as "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DsCouponView fails with ClassCastException.
    return new StoItemDsCouponBinding((DsCouponView) rootView);
  }
}
