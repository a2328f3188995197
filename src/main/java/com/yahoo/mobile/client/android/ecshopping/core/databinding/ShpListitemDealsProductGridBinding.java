/*
 * Binds the layout shp_listitem_deals_product_grid, whose root is a CardView, to eight typed child
 * views: two ImageViews, a SquareImageView and five TextViews. inflate creates the view tree and
 * hands its root to bind. bind looks each id up in order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpListitemDealsProductGridBinding implements ViewBinding {
  /**
   * Same object that bind receives, cast to CardView only after every child lookup has succeeded.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivDealsTagFastDelv;

  @NonNull
  public final ImageView ivDealsTagMobileOnly;

  /**
   * Found by id iv_item; its declared type is SquareImageView rather than plain ImageView, so the
   * view with that id must be of that class.
   */
  @NonNull
  public final SquareImageView ivItem;

  @NonNull
  public final TextView tvDealsTagCoupon;

  @NonNull
  public final TextView tvPriceDiscount;

  @NonNull
  public final TextView tvPromotionText;

  @NonNull
  public final TextView tvSaleQty;

  @NonNull
  public final TextView tvTitle;

  private ShpListitemDealsProductGridBinding(@NonNull CardView rootView,
      @NonNull ImageView ivDealsTagFastDelv, @NonNull ImageView ivDealsTagMobileOnly,
      @NonNull SquareImageView ivItem, @NonNull TextView tvDealsTagCoupon,
      @NonNull TextView tvPriceDiscount, @NonNull TextView tvPromotionText,
      @NonNull TextView tvSaleQty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDealsTagFastDelv = ivDealsTagFastDelv;
    this.ivDealsTagMobileOnly = ivDealsTagMobileOnly;
    this.ivItem = ivItem;
    this.tvDealsTagCoupon = tvDealsTagCoupon;
    this.tvPriceDiscount = tvPriceDiscount;
    this.tvPromotionText = tvPromotionText;
    this.tvSaleQty = tvSaleQty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsProductGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params to the inflater; attaching is done
   * separately by addView and needs parent to be non-null.
   */
  @NonNull
  public static ShpListitemDealsProductGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_listitem_deals_product_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsProductGridBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left at the value that missed. For
    // example, if tv_promotion_text is absent, the first five lookups pass, id equals
    // R.id.tv_promotion_text at the break, and the message names that id.
    missingId: {
      id = R.id.iv_deals_tag_fast_delv;
      ImageView ivDealsTagFastDelv = rootView.findViewById(id);
      if (ivDealsTagFastDelv == null) {
        break missingId;
      }

      id = R.id.iv_deals_tag_mobile_only;
      ImageView ivDealsTagMobileOnly = rootView.findViewById(id);
      if (ivDealsTagMobileOnly == null) {
        break missingId;
      }

      id = R.id.iv_item;
      // The generic findViewById result is cast to SquareImageView on assignment, so a view of
      // another class with this id throws ClassCastException instead of reaching the null check.
      SquareImageView ivItem = rootView.findViewById(id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.tv_deals_tag_coupon;
      TextView tvDealsTagCoupon = rootView.findViewById(id);
      if (tvDealsTagCoupon == null) {
        break missingId;
      }

      id = R.id.tv_price_discount;
      TextView tvPriceDiscount = rootView.findViewById(id);
      if (tvPriceDiscount == null) {
        break missingId;
      }

      id = R.id.tv_promotion_text;
      TextView tvPromotionText = rootView.findViewById(id);
      if (tvPromotionText == null) {
        break missingId;
      }

      id = R.id.tv_sale_qty;
      TextView tvSaleQty = rootView.findViewById(id);
      if (tvSaleQty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ShpListitemDealsProductGridBinding((CardView) rootView, ivDealsTagFastDelv,
          ivDealsTagMobileOnly, ivItem, tvDealsTagCoupon, tvPriceDiscount, tvPromotionText,
          tvSaleQty, tvTitle);
    }
    // Reached only through a break; the name is resolved through the resources of the root view's
    // context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
