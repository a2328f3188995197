/*
 * Binds shp_listitem_deals_product_grid_stick, a layout with a ConstraintLayout root and four
 * children found by id: one ImageView, a SquareImageView and two TextViews. It refers to the same
 * R.id constants as the product grid binding (iv_deals_tag_fast_delv, iv_item, tv_price_discount
 * and tv_title). Those constants resolve to views within this layout's own tree.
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
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpListitemDealsProductGridStickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDealsTagFastDelv;

  @NonNull
  public final SquareImageView ivItem;

  @NonNull
  public final TextView tvPriceDiscount;

  @NonNull
  public final TextView tvTitle;

  private ShpListitemDealsProductGridStickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDealsTagFastDelv, @NonNull SquareImageView ivItem,
      @NonNull TextView tvPriceDiscount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDealsTagFastDelv = ivDealsTagFastDelv;
    this.ivItem = ivItem;
    this.tvPriceDiscount = tvPriceDiscount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsProductGridStickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so bind gets the layout root, then adds it to parent only if asked;
   * a true flag with no parent fails at addView.
   */
  @NonNull
  public static ShpListitemDealsProductGridStickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_listitem_deals_product_grid_stick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsProductGridStickBinding bind(@NonNull View rootView) {
    int id;
    // A missing child leaves id at the failed lookup; for example, if only tv_title is absent,
    // three lookups pass and the exception names tv_title.
    missingId: {
      id = R.id.iv_deals_tag_fast_delv;
      ImageView ivDealsTagFastDelv = rootView.findViewById(id);
      if (ivDealsTagFastDelv == null) {
        break missingId;
      }

      id = R.id.iv_item;
      SquareImageView ivItem = rootView.findViewById(id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.tv_price_discount;
      TextView tvPriceDiscount = rootView.findViewById(id);
      if (tvPriceDiscount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only here, after every child was found, so a wrong
      // root type surfaces as ClassCastException and not as a missing-view error.
      return new ShpListitemDealsProductGridStickBinding((ConstraintLayout) rootView,
          ivDealsTagFastDelv, ivItem, tvPriceDiscount, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
