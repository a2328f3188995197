/*
 * Binds one product-promotion entry, built from
 * auc_listitem_product_item_promotion_product_promotion, exposing its description and name text
 * views plus the root under a second field name. The inflate overloads create the tree and call
 * bind, which finds the two text views by id, throws naming the first one it cannot find, and
 * otherwise builds the binding from them and the root cast to ConstraintLayout.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemProductItemPromotionProductPromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvProductPromotionDesc;

  @NonNull
  public final TextView tvProductPromotionName;

  /**
   * Same object as the root returned by getRoot; it is never looked up by id.
   */
  @NonNull
  public final ConstraintLayout vgProductPromotion;

  private AucListitemProductItemPromotionProductPromotionBinding(
      @NonNull ConstraintLayout rootView, @NonNull TextView tvProductPromotionDesc,
      @NonNull TextView tvProductPromotionName, @NonNull ConstraintLayout vgProductPromotion) {
    this.rootView = rootView;
    this.tvProductPromotionDesc = tvProductPromotionDesc;
    this.tvProductPromotionName = tvProductPromotionName;
    this.vgProductPromotion = vgProductPromotion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemProductItemPromotionProductPromotionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemProductItemPromotionProductPromotionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params; attaching happens only through the explicit addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_listitem_product_item_promotion_product_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemProductItemPromotionProductPromotionBinding bind(
      @NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is stored before each search, so a break leaves the missing child's id for the
    // message; if tv_product_promotion_desc is absent, tv_product_promotion_name is never looked
    // up.
    missingId: {
      id = R.id.tv_product_promotion_desc;
      TextView tvProductPromotionDesc = rootView.findViewById(id);
      if (tvProductPromotionDesc == null) {
        break missingId;
      }

      id = R.id.tv_product_promotion_name;
      TextView tvProductPromotionName = rootView.findViewById(id);
      if (tvProductPromotionName == null) {
        break missingId;
      }

      // A cast rather than a lookup: a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout vgProductPromotion = (ConstraintLayout) rootView;

      return new AucListitemProductItemPromotionProductPromotionBinding((ConstraintLayout) rootView,
          tvProductPromotionDesc, tvProductPromotionName, vgProductPromotion);
    }
    // The integer id becomes its full resource name for the message; an id with no name makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
