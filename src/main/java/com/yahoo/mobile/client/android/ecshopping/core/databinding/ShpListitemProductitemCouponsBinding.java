/*
 * Wraps one inflated coupon list-item layout and keeps direct references to its four child views,
 * so callers read fields instead of repeating view lookups. Control runs from inflate, which
 * builds the view tree from the layout resource, into bind, which finds each child by id and only
 * then calls the private constructor. Callers may also call bind alone on a tree inflated
 * elsewhere. A missing child ends bind with a NullPointerException, so an instance that exists
 * always has every field set.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.AngledLabelView;

public final class ShpListitemProductitemCouponsBinding implements ViewBinding {
  /**
   * Root of the tree and the value getRoot returns; bind gets it by casting the view it is given,
   * so a root of another class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AngledLabelView productItemCouponBestDiscountLabel;

  @NonNull
  public final TextView productItemCouponDescription;

  @NonNull
  public final TextView productItemCouponDiscount;

  @NonNull
  public final TextView productItemCouponExpiredDate;

  private ShpListitemProductitemCouponsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AngledLabelView productItemCouponBestDiscountLabel,
      @NonNull TextView productItemCouponDescription, @NonNull TextView productItemCouponDiscount,
      @NonNull TextView productItemCouponExpiredDate) {
    this.rootView = rootView;
    this.productItemCouponBestDiscountLabel = productItemCouponBestDiscountLabel;
    this.productItemCouponDescription = productItemCouponDescription;
    this.productItemCouponDiscount = productItemCouponDiscount;
    this.productItemCouponExpiredDate = productItemCouponExpiredDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when a parent is given, so the parent still supplies
    // layout params while attaching is left to the explicit addView below; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemCouponsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, and the lookups run in this fixed
      // order, so when two views are missing only the first one's id reaches the error message.
      id = R.id.product_item_coupon_best_discount_label;
      AngledLabelView productItemCouponBestDiscountLabel = rootView.findViewById(id);
      if (productItemCouponBestDiscountLabel == null) {
        break missingId;
      }

      id = R.id.product_item_coupon_description;
      TextView productItemCouponDescription = rootView.findViewById(id);
      if (productItemCouponDescription == null) {
        break missingId;
      }

      id = R.id.product_item_coupon_discount;
      TextView productItemCouponDiscount = rootView.findViewById(id);
      if (productItemCouponDiscount == null) {
        break missingId;
      }

      id = R.id.product_item_coupon_expired_date;
      TextView productItemCouponExpiredDate = rootView.findViewById(id);
      if (productItemCouponExpiredDate == null) {
        break missingId;
      }

      // Reached only after all four lookups returned a view.
      return new ShpListitemProductitemCouponsBinding((ConstraintLayout) rootView,
          productItemCouponBestDiscountLabel, productItemCouponDescription,
          productItemCouponDiscount, productItemCouponExpiredDate);
    }
    // id still holds the value set just before the failed lookup; getResourceName expands it to
    // the full package:type/entry form, for example ending in id/product_item_coupon_discount when
    // only the discount text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
