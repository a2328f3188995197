/*
 * Binds the coupon list item layout: a CardView root with twelve child views, made up of text
 * fields, frame containers, a linear background, a dotted line and a coupon products layout. The
 * inflate overloads inflate the layout and defer to bind. Bind looks up every child by id in a
 * fixed order and stops at the first one that is absent. Only when all twelve are found does it
 * cast the root and build the binding, so the public fields are never null on a returned instance.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.DottedLine;
import com.yahoo.mobile.client.android.ecshopping.ui.ESCouponProductsLayout;

public final class ShpEsstoreListitemCouponBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout couponBackground;

  @NonNull
  public final TextView couponDuration;

  @NonNull
  public final TextView couponMoney;

  @NonNull
  public final ESCouponProductsLayout couponProductLayout;

  @NonNull
  public final TextView couponStatus;

  @NonNull
  public final TextView couponStatusAction;

  @NonNull
  public final FrameLayout couponStatusBackground;

  @NonNull
  public final FrameLayout couponStatusContainer;

  @NonNull
  public final TextView couponTitle;

  @NonNull
  public final DottedLine dottedLine;

  @NonNull
  public final TextView promotionTag;

  @NonNull
  public final FrameLayout storeInfoContainer;

  /**
   * Private, so callers get instances only through bind, after every lookup has succeeded. The
   * final fields keep the same view objects for as long as the binding lives.
   */
  private ShpEsstoreListitemCouponBinding(@NonNull CardView rootView,
      @NonNull LinearLayout couponBackground, @NonNull TextView couponDuration,
      @NonNull TextView couponMoney, @NonNull ESCouponProductsLayout couponProductLayout,
      @NonNull TextView couponStatus, @NonNull TextView couponStatusAction,
      @NonNull FrameLayout couponStatusBackground, @NonNull FrameLayout couponStatusContainer,
      @NonNull TextView couponTitle, @NonNull DottedLine dottedLine,
      @NonNull TextView promotionTag, @NonNull FrameLayout storeInfoContainer) {
    this.rootView = rootView;
    this.couponBackground = couponBackground;
    this.couponDuration = couponDuration;
    this.couponMoney = couponMoney;
    this.couponProductLayout = couponProductLayout;
    this.couponStatus = couponStatus;
    this.couponStatusAction = couponStatusAction;
    this.couponStatusBackground = couponStatusBackground;
    this.couponStatusContainer = couponStatusContainer;
    this.couponTitle = couponTitle;
    this.dottedLine = dottedLine;
    this.promotionTag = promotionTag;
    this.storeInfoContainer = storeInfoContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreListitemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreListitemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, but it is not attached
    // here. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.shp_esstore_listitem_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreListitemCouponBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any lookup jump to the error path with id still set to the failing
    // view. For example, if coupon_status is absent, the first four lookups succeed, id is left at
    // R.id.coupon_status, and the seven later ids are never searched.
    missingId: {
      id = R.id.coupon_background;
      LinearLayout couponBackground = rootView.findViewById(id);
      if (couponBackground == null) {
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
      ESCouponProductsLayout couponProductLayout = rootView.findViewById(id);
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

      // The status background and container are both FrameLayouts and are told apart only by id.
      // Swapping the two ids in the layout would bind them the other way round without any error.
      id = R.id.coupon_status_background;
      FrameLayout couponStatusBackground = rootView.findViewById(id);
      if (couponStatusBackground == null) {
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

      id = R.id.dotted_line;
      DottedLine dottedLine = rootView.findViewById(id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.promotion_tag;
      TextView promotionTag = rootView.findViewById(id);
      if (promotionTag == null) {
        break missingId;
      }

      // Here store_info_container must be a FrameLayout. The product grid binding reads the same
      // id name as a LinearLayout, so each layout's view type has to match its own binding, or the
      // assignment throws ClassCastException.
      id = R.id.store_info_container;
      FrameLayout storeInfoContainer = rootView.findViewById(id);
      if (storeInfoContainer == null) {
        break missingId;
      }

      // The root is cast to CardView only after all twelve lookups succeed. A wrong root type
      // therefore shows up as ClassCastException, not as a missing-view error.
      return new ShpEsstoreListitemCouponBinding((CardView) rootView, couponBackground,
          couponDuration, couponMoney, couponProductLayout, couponStatus, couponStatusAction,
          couponStatusBackground, couponStatusContainer, couponTitle, dottedLine, promotionTag,
          storeInfoContainer);
    }
    // This is reached only by a break, so id is the first child not found. Its resource name is
    // put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
