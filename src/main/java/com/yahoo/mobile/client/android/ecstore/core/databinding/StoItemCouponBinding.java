/*
 * Binds the coupon card layout. inflate builds the view tree and passes its root to bind. bind
 * looks up ten plain views and one included view by id. It wraps the included view in a nested
 * StoStoreInfoBinding and hands everything to the private constructor, which fills the final
 * fields once. The first missing id stops bind with a NullPointerException that names it, so
 * callers either get every field non-null or no binding at all.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECCouponProductsLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.DashLineView;

public final class StoItemCouponBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View couponBackground;

  @NonNull
  public final DashLineView couponDottedLine;

  @NonNull
  public final Space couponDottedLineAnchor;

  @NonNull
  public final TextView couponDuration;

  @NonNull
  public final TextView couponMoney;

  @NonNull
  public final ECCouponProductsLayout couponProductLayout;

  @NonNull
  public final TextView couponStatus;

  @NonNull
  public final TextView couponStatusAction;

  @NonNull
  public final FrameLayout couponStatusContainer;

  @NonNull
  public final TextView couponTitle;

  /**
   * This holds a nested binding for the included store section, not a view. Its own fields reach
   * that section's children.
   */
  @NonNull
  public final StoStoreInfoBinding storeInfo;

  private StoItemCouponBinding(@NonNull CardView rootView, @NonNull View couponBackground,
      @NonNull DashLineView couponDottedLine, @NonNull Space couponDottedLineAnchor,
      @NonNull TextView couponDuration, @NonNull TextView couponMoney,
      @NonNull ECCouponProductsLayout couponProductLayout, @NonNull TextView couponStatus,
      @NonNull TextView couponStatusAction, @NonNull FrameLayout couponStatusContainer,
      @NonNull TextView couponTitle, @NonNull StoStoreInfoBinding storeInfo) {
    this.rootView = rootView;
    this.couponBackground = couponBackground;
    this.couponDottedLine = couponDottedLine;
    this.couponDottedLineAnchor = couponDottedLineAnchor;
    this.couponDuration = couponDuration;
    this.couponMoney = couponMoney;
    this.couponProductLayout = couponProductLayout;
    this.couponStatus = couponStatus;
    this.couponStatusAction = couponStatusAction;
    this.couponStatusContainer = couponStatusContainer;
    this.couponTitle = couponTitle;
    this.storeInfo = storeInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached, and the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. The root is
    // attached below, and only when asked, which requires a non-null parent in that case or
    // addView throws.
    View root = inflater.inflate(R.layout.sto_item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemCouponBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The lookups follow a fixed order, from coupon_background to store_info. The id reported
    // after the block is always the first one not found in that order.
    missingId: {
      id = R.id.coupon_background;
      View couponBackground = rootView.findViewById(id);
      if (couponBackground == null) {
        break missingId;
      }

      id = R.id.coupon_dotted_line;
      // findViewById is generic, so the result is cast to the declared type here. A view under
      // this id with an unrelated type would throw ClassCastException rather than reach the null
      // check.
      DashLineView couponDottedLine = rootView.findViewById(id);
      if (couponDottedLine == null) {
        break missingId;
      }

      id = R.id.coupon_dotted_line_anchor;
      Space couponDottedLineAnchor = rootView.findViewById(id);
      if (couponDottedLineAnchor == null) {
        break missingId;
      }

      id = R.id.coupon_duration;
      TextView couponDuration = rootView.findViewById(id);
      if (couponDuration == null) {
        break missingId;
      }

      id = R.id.coupon_money;
      TextView couponMoney = rootView.findViewById(id);
      if (couponMoney == null) {
        break missingId;
      }

      id = R.id.coupon_product_layout;
      ECCouponProductsLayout couponProductLayout = rootView.findViewById(id);
      if (couponProductLayout == null) {
        break missingId;
      }

      id = R.id.coupon_status;
      TextView couponStatus = rootView.findViewById(id);
      if (couponStatus == null) {
        break missingId;
      }

      id = R.id.coupon_status_action;
      TextView couponStatusAction = rootView.findViewById(id);
      if (couponStatusAction == null) {
        break missingId;
      }

      id = R.id.coupon_status_container;
      FrameLayout couponStatusContainer = rootView.findViewById(id);
      if (couponStatusContainer == null) {
        break missingId;
      }

      id = R.id.coupon_title;
      TextView couponTitle = rootView.findViewById(id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.store_info;
      View storeInfo = rootView.findViewById(id);
      if (storeInfo == null) {
        break missingId;
      }
      // The included store_info view is found like the others and then bound as the root of its
      // own binding. If that bind throws, no coupon binding is built.
      StoStoreInfoBinding binding_storeInfo = StoStoreInfoBinding.bind(storeInfo);

      // The cast demands a CardView root; a layout with a different root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new StoItemCouponBinding((CardView) rootView, couponBackground, couponDottedLine,
          couponDottedLineAnchor, couponDuration, couponMoney, couponProductLayout, couponStatus,
          couponStatusAction, couponStatusContainer, couponTitle, binding_storeInfo);
    }
    // Only reached through a break, with id still set to the lookup that returned null, so the
    // message names exactly that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
