/*
 * Binds the you-may-like promotion card, whose root is a CardView, and exposes two Guideline
 * references and four content views: duration text, image, an info view and title text. inflate
 * creates the layout and hands its root to bind. bind finds the six children by id in a fixed
 * order and builds the holder, or throws naming the first id it could not find. getRoot returns
 * the CardView type, so callers get card methods without casting.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemDealsYouMayLikePromotionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Guidelines are looked up like any other child. Removing one from the layout makes bind fail,
   * even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextView promotionDuration;

  @NonNull
  public final URLImageView promotionImage;

  /**
   * Typed only as View, so callers need a cast for anything beyond View methods.
   */
  @NonNull
  public final View promotionInfo;

  @NonNull
  public final TextView promotionTitle;

  private ShpListitemDealsYouMayLikePromotionBinding(@NonNull CardView rootView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull TextView promotionDuration, @NonNull URLImageView promotionImage,
      @NonNull View promotionInfo, @NonNull TextView promotionTitle) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.promotionDuration = promotionDuration;
    this.promotionImage = promotionImage;
    this.promotionInfo = promotionInfo;
    this.promotionTitle = promotionTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Checks guideline_left, guideline_right, promotion_duration, promotion_image, promotion_info
   * and promotion_title in that order. If promotion_image and promotion_title are both missing,
   * the thrown message names only promotion_image.
   */
  @NonNull
  public static ShpListitemDealsYouMayLikePromotionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.guideline_left;
      Guideline guidelineLeft = rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = rootView.findViewById(id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.promotion_duration;
      TextView promotionDuration = rootView.findViewById(id);
      if (promotionDuration == null) {
        break missingId;
      }

      id = R.id.promotion_image;
      URLImageView promotionImage = rootView.findViewById(id);
      if (promotionImage == null) {
        break missingId;
      }

      id = R.id.promotion_info;
      View promotionInfo = rootView.findViewById(id);
      if (promotionInfo == null) {
        break missingId;
      }

      id = R.id.promotion_title;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      // The root must be a CardView. Any other root type throws ClassCastException here, after all
      // six lookups have passed.
      return new ShpListitemDealsYouMayLikePromotionBinding((CardView) rootView, guidelineLeft,
          guidelineRight, promotionDuration, promotionImage, promotionInfo, promotionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemDealsYouMayLikePromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsYouMayLikePromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is done separately, so a
    // true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_deals_you_may_like_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
