/*
 * Binds the auc_landing_page_cms_coupon_items_item layout, a ConstraintLayout root containing
 * twelve required views, to public final fields. The twelve are a CapsuleButton, a CardView, three
 * Guidelines, a UriImageView, a LinearLayout, a Tag, three TextViews and a StrikeoutTextView. Both
 * inflate overloads inflate the layout, attach it to the parent only on request, and return the
 * result of bind. bind resolves the twelve ids in the same order as the constructor's parameters.
 * A binding therefore exists only when every view is present; the first absent id ends the search
 * and is reported in a NullPointerException.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.StrikeoutTextView;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class AucLandingPageCmsCouponItemsItemBinding implements ViewBinding {
  /**
   * This field is typed as ConstraintLayout, so getRoot returns that type and callers need no cast
   * of their own.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton capsuleBtnCouponInfo;

  @NonNull
  public final CardView cardView;

  /**
   * Guidelines are looked up and required just like visible views. Removing any of the three from
   * the layout makes bind throw, even though guidelines draw nothing.
   */
  @NonNull
  public final Guideline guidelineMarginBottom;

  @NonNull
  public final Guideline guidelineMarginLeft;

  @NonNull
  public final Guideline guidelineMarginRight;

  @NonNull
  public final UriImageView ivProductImage;

  @NonNull
  public final LinearLayout llDiscountInfoContainer;

  @NonNull
  public final Tag tag;

  @NonNull
  public final TextView tvCouponDiscountDesc;

  @NonNull
  public final TextView tvProductCurrentPrice;

  /**
   * findViewById assigns its result to this declared type, so the view with id
   * tv_product_market_price must be a StrikeoutTextView. Otherwise bind throws ClassCastException.
   */
  @NonNull
  public final StrikeoutTextView tvProductMarketPrice;

  @NonNull
  public final TextView tvProductTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private AucLandingPageCmsCouponItemsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton capsuleBtnCouponInfo, @NonNull CardView cardView,
      @NonNull Guideline guidelineMarginBottom, @NonNull Guideline guidelineMarginLeft,
      @NonNull Guideline guidelineMarginRight, @NonNull UriImageView ivProductImage,
      @NonNull LinearLayout llDiscountInfoContainer, @NonNull Tag tag,
      @NonNull TextView tvCouponDiscountDesc, @NonNull TextView tvProductCurrentPrice,
      @NonNull StrikeoutTextView tvProductMarketPrice, @NonNull TextView tvProductTitle) {
    this.rootView = rootView;
    this.capsuleBtnCouponInfo = capsuleBtnCouponInfo;
    this.cardView = cardView;
    this.guidelineMarginBottom = guidelineMarginBottom;
    this.guidelineMarginLeft = guidelineMarginLeft;
    this.guidelineMarginRight = guidelineMarginRight;
    this.ivProductImage = ivProductImage;
    this.llDiscountInfoContainer = llDiscountInfoContainer;
    this.tag = tag;
    this.tvCouponDiscountDesc = tvCouponDiscountDesc;
    this.tvProductCurrentPrice = tvProductCurrentPrice;
    this.tvProductMarketPrice = tvProductMarketPrice;
    this.tvProductTitle = tvProductTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageCmsCouponItemsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageCmsCouponItemsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the item view and parent only lends layout
    // parameters. Attaching happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_landing_page_cms_coupon_items_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageCmsCouponItemsItemBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      // The first lookup in the chain. A missing capsule_btn_coupon_info stops bind before any of
      // the other eleven ids is searched.
      id = R.id.capsule_btn_coupon_info;
      CapsuleButton capsuleBtnCouponInfo = rootView.findViewById(id);
      if (capsuleBtnCouponInfo == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // The three guidelines are checked in the order bottom, left, right. If the bottom one is
      // missing, the message names guideline_margin_bottom and the other two are never searched.
      id = R.id.guideline_margin_bottom;
      Guideline guidelineMarginBottom = rootView.findViewById(id);
      if (guidelineMarginBottom == null) {
        break missingId;
      }

      id = R.id.guideline_margin_left;
      Guideline guidelineMarginLeft = rootView.findViewById(id);
      if (guidelineMarginLeft == null) {
        break missingId;
      }

      id = R.id.guideline_margin_right;
      Guideline guidelineMarginRight = rootView.findViewById(id);
      if (guidelineMarginRight == null) {
        break missingId;
      }

      id = R.id.iv_product_image;
      UriImageView ivProductImage = rootView.findViewById(id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.ll_discount_info_container;
      LinearLayout llDiscountInfoContainer = rootView.findViewById(id);
      if (llDiscountInfoContainer == null) {
        break missingId;
      }

      id = R.id.tag;
      Tag tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tv_coupon_discount_desc;
      TextView tvCouponDiscountDesc = rootView.findViewById(id);
      if (tvCouponDiscountDesc == null) {
        break missingId;
      }

      id = R.id.tv_product_current_price;
      TextView tvProductCurrentPrice = rootView.findViewById(id);
      if (tvProductCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_market_price;
      StrikeoutTextView tvProductMarketPrice = rootView.findViewById(id);
      if (tvProductMarketPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      TextView tvProductTitle = rootView.findViewById(id);
      if (tvProductTitle == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed. A layout with a different root
      // type throws ClassCastException here rather than the missing-view error.
      return new AucLandingPageCmsCouponItemsItemBinding((ConstraintLayout) rootView,
          capsuleBtnCouponInfo, cardView, guidelineMarginBottom, guidelineMarginLeft,
          guidelineMarginRight, ivProductImage, llDiscountInfoContainer, tag, tvCouponDiscountDesc,
          tvProductCurrentPrice, tvProductMarketPrice, tvProductTitle);
    }
    // id is the last value assigned before the break. For example, if the eleven earlier views are
    // all found but the title is not, it is tv_product_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
