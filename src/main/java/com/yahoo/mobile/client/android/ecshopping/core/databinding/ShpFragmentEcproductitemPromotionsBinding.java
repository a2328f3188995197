/*
 * Holds typed references to the coupon and promotion headers and their two containers in the
 * shp_fragment_ecproductitem_promotions layout, whose root is a TabObservableScrollView. The
 * inflate overloads inflate the layout without attaching it, optionally add it to a parent, and
 * then call bind. bind looks up five IDs in field order and builds the holder only when all of
 * them are present. Otherwise it throws, naming the first absent ID.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.TabObservableScrollView;

public final class ShpFragmentEcproductitemPromotionsBinding implements ViewBinding {
  /**
   * getRoot returns this typed as TabObservableScrollView, so callers get the scroll view's own
   * API without casting.
   */
  @NonNull
  private final TabObservableScrollView rootView;

  @NonNull
  public final TextView productItemCouponHeader;

  @NonNull
  public final TextView productItemCouponSubHeader;

  @NonNull
  public final LinearLayout productItemCouponsContainer;

  @NonNull
  public final TextView productItemPromotionHeader;

  @NonNull
  public final LinearLayout productItemPromotionsContainer;

  private ShpFragmentEcproductitemPromotionsBinding(@NonNull TabObservableScrollView rootView,
      @NonNull TextView productItemCouponHeader, @NonNull TextView productItemCouponSubHeader,
      @NonNull LinearLayout productItemCouponsContainer,
      @NonNull TextView productItemPromotionHeader,
      @NonNull LinearLayout productItemPromotionsContainer) {
    this.rootView = rootView;
    this.productItemCouponHeader = productItemCouponHeader;
    this.productItemCouponSubHeader = productItemCouponSubHeader;
    this.productItemCouponsContainer = productItemCouponsContainer;
    this.productItemPromotionHeader = productItemPromotionHeader;
    this.productItemPromotionsContainer = productItemPromotionsContainer;
  }

  @Override
  @NonNull
  public TabObservableScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentEcproductitemPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentEcproductitemPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here defers attaching to the addView call below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_fragment_ecproductitem_promotions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentEcproductitemPromotionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id first, so when a break exits the block the exception reports
    // the view that was missing. For example, a root with both coupon headers but no
    // product_item_coupons_container fails on the third lookup, and that name appears in the
    // message.
    missingId: {
      id = R.id.product_item_coupon_header;
      TextView productItemCouponHeader = rootView.findViewById(id);
      if (productItemCouponHeader == null) {
        break missingId;
      }

      id = R.id.product_item_coupon_sub_header;
      TextView productItemCouponSubHeader = rootView.findViewById(id);
      if (productItemCouponSubHeader == null) {
        break missingId;
      }

      id = R.id.product_item_coupons_container;
      LinearLayout productItemCouponsContainer = rootView.findViewById(id);
      if (productItemCouponsContainer == null) {
        break missingId;
      }

      id = R.id.product_item_promotion_header;
      TextView productItemPromotionHeader = rootView.findViewById(id);
      if (productItemPromotionHeader == null) {
        break missingId;
      }

      id = R.id.product_item_promotions_container;
      LinearLayout productItemPromotionsContainer = rootView.findViewById(id);
      if (productItemPromotionsContainer == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A root that is not a
      // TabObservableScrollView therefore throws ClassCastException instead of the missing-ID
      // exception.
      return new ShpFragmentEcproductitemPromotionsBinding((TabObservableScrollView) rootView,
          productItemCouponHeader, productItemCouponSubHeader, productItemCouponsContainer,
          productItemPromotionHeader, productItemPromotionsContainer);
    }
    // The resource name of id is used only to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
