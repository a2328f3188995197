/*
 * Binds the NSM info header, a CardView that contains price, delivery, detail and title texts, a
 * divider, an inner LinearLayout and an embedded promotion layout. inflate creates the tree and
 * can attach it to a parent. bind then resolves every child by id in a fixed order and stops at
 * the first one missing. The promotion part is wrapped in its own nested binding, so its views are
 * reached through relatePromotion and are not fields here.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpNsmInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView currentMarketPrice;

  @NonNull
  public final TextView deliveryText;

  @NonNull
  public final TextView detail;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout nsmHeader;

  @NonNull
  public final CardView nsmInfoBanner;

  /**
   * Holds a child binding rather than a plain view; it is built from the view with id
   * relate_promotion.
   */
  @NonNull
  public final ShpListitemProductitemCouponActivityBinding relatePromotion;

  @NonNull
  public final TextView title;

  private ShpNsmInfoHeaderBinding(@NonNull CardView rootView,
      @NonNull TextView currentMarketPrice, @NonNull TextView deliveryText,
      @NonNull TextView detail, @NonNull View divider, @NonNull LinearLayout nsmHeader,
      @NonNull CardView nsmInfoBanner,
      @NonNull ShpListitemProductitemCouponActivityBinding relatePromotion,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.currentMarketPrice = currentMarketPrice;
    this.deliveryText = deliveryText;
    this.detail = detail;
    this.divider = divider;
    this.nsmHeader = nsmHeader;
    this.nsmInfoBanner = nsmInfoBanner;
    this.relatePromotion = relatePromotion;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpNsmInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpNsmInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a null parent is allowed; parent.addView runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_nsm_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpNsmInfoHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.current_market_price;
      TextView currentMarketPrice = rootView.findViewById(id);
      if (currentMarketPrice == null) {
        break missingId;
      }

      id = R.id.delivery_text;
      TextView deliveryText = rootView.findViewById(id);
      if (deliveryText == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nsm_header;
      LinearLayout nsmHeader = rootView.findViewById(id);
      if (nsmHeader == null) {
        break missingId;
      }

      // The banner is the root itself, so nsmInfoBanner and getRoot() are one object. The cast
      // throws ClassCastException if the root is not a CardView, and it runs only after the five
      // lookups above have passed.
      CardView nsmInfoBanner = (CardView) rootView;

      id = R.id.relate_promotion;
      View relatePromotion = rootView.findViewById(id);
      if (relatePromotion == null) {
        break missingId;
      }
      // Binding of the nested part is handed to its own bind. Any exception thrown there
      // propagates out of this method without passing through the missing-id message below.
      ShpListitemProductitemCouponActivityBinding binding_relatePromotion = ShpListitemProductitemCouponActivityBinding.bind(relatePromotion);

      // title is checked last, so if both relate_promotion and title are missing, the error names
      // relate_promotion.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ShpNsmInfoHeaderBinding((CardView) rootView, currentMarketPrice, deliveryText,
          detail, divider, nsmHeader, nsmInfoBanner, binding_relatePromotion, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
