/*
 * Binds the shp_item_promotion_backfill_event layout: a FrameLayout root with a banner image and a
 * title text. inflate builds and optionally attaches the tree, then calls bind. bind resolves
 * promotion_banner_img and promotion_title by id. mipBackfillPromotion is not a child; it is taken
 * from the root itself. So the binding holds the same FrameLayout in both rootView and
 * mipBackfillPromotion.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpItemPromotionBackfillEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final FrameLayout mipBackfillPromotion;

  @NonNull
  public final URLImageView promotionBannerImg;

  @NonNull
  public final TextView promotionTitle;

  private ShpItemPromotionBackfillEventBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mipBackfillPromotion, @NonNull URLImageView promotionBannerImg,
      @NonNull TextView promotionTitle) {
    this.rootView = rootView;
    this.mipBackfillPromotion = mipBackfillPromotion;
    this.promotionBannerImg = promotionBannerImg;
    this.promotionTitle = promotionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemPromotionBackfillEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemPromotionBackfillEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent gives layout params only. Adding happens below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_item_promotion_backfill_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemPromotionBackfillEventBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      // No lookup is made for this view: the root is the view with this id, so it is cast and
      // reused. A root that is not a FrameLayout throws ClassCastException here, before any child
      // is checked.
      FrameLayout mipBackfillPromotion = (FrameLayout) rootView;

      id = R.id.promotion_banner_img;
      URLImageView promotionBannerImg = rootView.findViewById(id);
      if (promotionBannerImg == null) {
        break missingId;
      }

      id = R.id.promotion_title;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      // The same root object is passed twice, once as the root and once as mipBackfillPromotion.
      return new ShpItemPromotionBackfillEventBinding((FrameLayout) rootView, mipBackfillPromotion,
          promotionBannerImg, promotionTitle);
    }
    // Only the two child lookups can reach this point. The message names whichever of
    // promotion_banner_img or promotion_title was missing first, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
