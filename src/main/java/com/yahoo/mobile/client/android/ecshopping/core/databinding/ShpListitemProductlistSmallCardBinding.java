/*
 * Binds the eight child views of a small product card rooted in a ConstraintLayout, among them an
 * AddToCartView, a URLImageView and a StrikeoutTextView. bind looks the children up by resource ID
 * in field order and returns a binding only when all eight are found. The first null stops the
 * search and is reported in the thrown exception. The inflate overloads inflate the card layout
 * and finish through bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.StrikeoutTextView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartView;

public final class ShpListitemProductlistSmallCardBinding implements ViewBinding {

  /**
   * The card's root view as passed to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCategoryTagFastDelv;

  @NonNull
  public final AddToCartView listitemProductlistCart;

  @NonNull
  public final URLImageView listitemProductlistImage;

  @NonNull
  public final TextView listitemProductlistImageMask;

  @NonNull
  public final TextView listitemProductlistMerchant;

  @NonNull
  public final StrikeoutTextView listitemProductlistOriginalPrice;

  @NonNull
  public final TextView listitemProductlistPrice;

  @NonNull
  public final TextView listitemProductlistTitle;

  /**
   * Private so that every instance comes from bind, which has already checked all eight arguments
   * for null.
   */
  private ShpListitemProductlistSmallCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCategoryTagFastDelv, @NonNull AddToCartView listitemProductlistCart,
      @NonNull URLImageView listitemProductlistImage, @NonNull TextView listitemProductlistImageMask,
      @NonNull TextView listitemProductlistMerchant,
      @NonNull StrikeoutTextView listitemProductlistOriginalPrice,
      @NonNull TextView listitemProductlistPrice, @NonNull TextView listitemProductlistTitle) {
    this.rootView = rootView;
    this.ivCategoryTagFastDelv = ivCategoryTagFastDelv;
    this.listitemProductlistCart = listitemProductlistCart;
    this.listitemProductlistImage = listitemProductlistImage;
    this.listitemProductlistImageMask = listitemProductlistImageMask;
    this.listitemProductlistMerchant = listitemProductlistMerchant;
    this.listitemProductlistOriginalPrice = listitemProductlistOriginalPrice;
    this.listitemProductlistPrice = listitemProductlistPrice;
    this.listitemProductlistTitle = listitemProductlistTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductlistSmallCardBinding bind(@NonNull View view) {
    int id;
    // The labeled block gives bind one exit for every failure: a break jumps past the return with
    // id still set to the failed lookup. For example, with the merchant view missing, the first
    // four lookups pass and the merchant's ID is reported; views after it are never searched.
    missingId: {
      id = R.id.iv_category_tag_fast_delv;
      ImageView ivCategoryTagFastDelv = view.findViewById(id);
      if (ivCategoryTagFastDelv == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_cart;
      AddToCartView listitemProductlistCart = view.findViewById(id);
      if (listitemProductlistCart == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_image;
      URLImageView listitemProductlistImage = view.findViewById(id);
      if (listitemProductlistImage == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_image_mask;
      TextView listitemProductlistImageMask = view.findViewById(id);
      if (listitemProductlistImageMask == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_merchant;
      TextView listitemProductlistMerchant = view.findViewById(id);
      if (listitemProductlistMerchant == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_original_price;
      // findViewById's generic result is cast to the variable's type, so a view with this ID but
      // of another class fails with ClassCastException, not the missing-view error.
      StrikeoutTextView listitemProductlistOriginalPrice = view.findViewById(id);
      if (listitemProductlistOriginalPrice == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_price;
      TextView listitemProductlistPrice = view.findViewById(id);
      if (listitemProductlistPrice == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_title;
      TextView listitemProductlistTitle = view.findViewById(id);
      if (listitemProductlistTitle == null) {
        break missingId;
      }

      // The root cast follows all lookups; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ShpListitemProductlistSmallCardBinding((ConstraintLayout) view,
          ivCategoryTagFastDelv, listitemProductlistCart, listitemProductlistImage,
          listitemProductlistImageMask, listitemProductlistMerchant,
          listitemProductlistOriginalPrice, listitemProductlistPrice, listitemProductlistTitle);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemProductlistSmallCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductlistSmallCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is always inflated detached so its root is returned; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_productlist_small_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
