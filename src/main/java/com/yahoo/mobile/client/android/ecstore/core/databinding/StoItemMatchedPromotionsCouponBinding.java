/*
 * Binds the matched-promotions coupon layout, a FrameLayout root with three TextViews, to typed
 * fields. Either inflate overload ends in bind, which resolves couponGet, couponState and
 * couponValue in that order. It throws on the first one missing instead of returning a partial
 * binding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemMatchedPromotionsCouponBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView couponGet;

  @NonNull
  public final TextView couponState;

  @NonNull
  public final TextView couponValue;

  private StoItemMatchedPromotionsCouponBinding(@NonNull FrameLayout rootView,
      @NonNull TextView couponGet, @NonNull TextView couponState, @NonNull TextView couponValue) {
    this.rootView = rootView;
    this.couponGet = couponGet;
    this.couponState = couponState;
    this.couponValue = couponValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemMatchedPromotionsCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemMatchedPromotionsCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, because attachToRoot stays false and adding is done
    // below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_matched_promotions_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemMatchedPromotionsCouponBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break skips the remaining lookups and keeps id at the ID just tried.
    // For example, a missing coupon_state leaves id equal to R.id.coupon_state.
    missingId: {
      id = R.id.coupon_get;
      TextView couponGet = rootView.findViewById(id);
      if (couponGet == null) {
        break missingId;
      }

      id = R.id.coupon_state;
      TextView couponState = rootView.findViewById(id);
      if (couponState == null) {
        break missingId;
      }

      id = R.id.coupon_value;
      TextView couponValue = rootView.findViewById(id);
      if (couponValue == null) {
        break missingId;
      }

      return new StoItemMatchedPromotionsCouponBinding((FrameLayout) rootView, couponGet,
          couponState, couponValue);
    }
    // getResourceName turns the int ID into its full "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
