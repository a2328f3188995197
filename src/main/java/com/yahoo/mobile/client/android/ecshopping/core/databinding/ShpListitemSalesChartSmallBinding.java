/*
 * Provides typed access to the ten child views of the shp_listitem_sales_chart_small layout. These
 * are the same views as in the large sales chart binding, plus one more view named space. Callers
 * use inflate to create the view tree or bind to wrap one they already hold, and both paths end in
 * bind. bind resolves the ten IDs in order and either returns a binding with every field set or
 * throws for the first absent ID.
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
import com.yahoo.mobile.client.android.ecshopping.ui.StrikeoutTextView;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;

public final class ShpListitemSalesChartSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MNCLikeButton btnAddToWishList;

  /**
   * Plain View type, so bind accepts any widget under btn_add_to_wish_list_mask.
   */
  @NonNull
  public final View btnAddToWishListMask;

  @NonNull
  public final SquareImageView ivItem;

  @NonNull
  public final ImageView ivTagFastDelivery;

  @NonNull
  public final TextView ivTagPromotionActivity;

  /**
   * Bound as a plain View, so the layout may use any view class under this ID.
   */
  @NonNull
  public final View space;

  @NonNull
  public final StrikeoutTextView tvOriginalPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvRanking;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes only non-null views.
   */
  private ShpListitemSalesChartSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull MNCLikeButton btnAddToWishList, @NonNull View btnAddToWishListMask,
      @NonNull SquareImageView ivItem, @NonNull ImageView ivTagFastDelivery,
      @NonNull TextView ivTagPromotionActivity, @NonNull View space,
      @NonNull StrikeoutTextView tvOriginalPrice, @NonNull TextView tvPrice,
      @NonNull TextView tvRanking, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddToWishList = btnAddToWishList;
    this.btnAddToWishListMask = btnAddToWishListMask;
    this.ivItem = ivItem;
    this.ivTagFastDelivery = ivTagFastDelivery;
    this.ivTagPromotionActivity = ivTagPromotionActivity;
    this.space = space;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvRanking = tvRanking;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemSalesChartSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied to the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemSalesChartSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the returned view is this layout's root. When
    // attachToParent is true it is then added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_sales_chart_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemSalesChartSmallBinding bind(@NonNull View rootView) {
    int id;
    // Example: if btn_add_to_wish_list and its mask are present but iv_item is absent, the third
    // check breaks out with id equal to R.id.iv_item, and no later lookups run.
    missingId: {
      id = R.id.btn_add_to_wish_list;
      MNCLikeButton btnAddToWishList = rootView.findViewById(id);
      if (btnAddToWishList == null) {
        break missingId;
      }

      id = R.id.btn_add_to_wish_list_mask;
      View btnAddToWishListMask = rootView.findViewById(id);
      if (btnAddToWishListMask == null) {
        break missingId;
      }

      id = R.id.iv_item;
      SquareImageView ivItem = rootView.findViewById(id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.iv_tag_fast_delivery;
      ImageView ivTagFastDelivery = rootView.findViewById(id);
      if (ivTagFastDelivery == null) {
        break missingId;
      }

      id = R.id.iv_tag_promotion_activity;
      TextView ivTagPromotionActivity = rootView.findViewById(id);
      if (ivTagPromotionActivity == null) {
        break missingId;
      }

      // space is checked between the promotion tag and the original price, the same position it
      // takes in the constructor.
      id = R.id.space;
      View space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      StrikeoutTextView tvOriginalPrice = rootView.findViewById(id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      TextView tvRanking = rootView.findViewById(id);
      if (tvRanking == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All ten views were found; the root is cast to ConstraintLayout to match getRoot's return
      // type.
      return new ShpListitemSalesChartSmallBinding((ConstraintLayout) rootView, btnAddToWishList,
          btnAddToWishListMask, ivItem, ivTagFastDelivery, ivTagPromotionActivity, space,
          tvOriginalPrice, tvPrice, tvRanking, tvTitle);
    }
    // A layout edit that drops or renames an ID fails here, at bind time, with that ID's name in
    // the message, rather than later when the field is first used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
