/*
 * Holds typed references to the nine views of the layout
 * auc_landing_page_editor_picked_bidding_product, whose root must be a ConstraintLayout. Both
 * inflate overloads inflate that layout and pass the root to bind. bind looks up nine ids in a
 * fixed order, each into a typed local, and builds the binding only if all are found. The first id
 * it cannot find ends the search and is reported in a NullPointerException. Fields are set once in
 * the private constructor.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.CountDownClock;
import com.yahoo.mobile.client.android.libs.auction.ui.TimerView;

public final class AucLandingPageEditorPickedBiddingProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountDownClock countDownClock;

  @NonNull
  public final View divider;

  /**
   * A Guideline is a View subclass, so it is found by id like the others and must be present even
   * though it draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final UriImageView ivProductImg;

  @NonNull
  public final TimerView timerView;

  @NonNull
  public final TextView tvProductBidCount;

  @NonNull
  public final TextView tvProductCurrentPrice;

  @NonNull
  public final TextView tvProductCurrentPriceLabel;

  @NonNull
  public final TextView tvProductTitle;

  private AucLandingPageEditorPickedBiddingProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountDownClock countDownClock, @NonNull View divider, @NonNull Guideline guideline,
      @NonNull UriImageView ivProductImg, @NonNull TimerView timerView,
      @NonNull TextView tvProductBidCount, @NonNull TextView tvProductCurrentPrice,
      @NonNull TextView tvProductCurrentPriceLabel, @NonNull TextView tvProductTitle) {
    this.rootView = rootView;
    this.countDownClock = countDownClock;
    this.divider = divider;
    this.guideline = guideline;
    this.ivProductImg = ivProductImg;
    this.timerView = timerView;
    this.tvProductBidCount = tvProductBidCount;
    this.tvProductCurrentPrice = tvProductCurrentPrice;
    this.tvProductCurrentPriceLabel = tvProductCurrentPriceLabel;
    this.tvProductTitle = tvProductTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root has no parent until the
   * caller adds it.
   */
  @NonNull
  public static AucLandingPageEditorPickedBiddingProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageEditorPickedBiddingProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because attachToRoot is false. Attaching is done
    // by addView when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.auc_landing_page_editor_picked_bidding_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind can be called on a view inflated elsewhere, as long as its subtree holds all nine ids and
   * the root is a ConstraintLayout. A view of the wrong class under one of these ids fails the
   * implicit cast on assignment.
   */
  @NonNull
  public static AucLandingPageEditorPickedBiddingProductBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each findViewById, so a break leaves it naming the view that failed.
    // For example, if the first three are found but iv_product_img is absent, the error names
    // iv_product_img and timer_view and the later views are never searched.
    missingId: {
      id = R.id.count_down_clock;
      CountDownClock countDownClock = rootView.findViewById(id);
      if (countDownClock == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_product_img;
      UriImageView ivProductImg = rootView.findViewById(id);
      if (ivProductImg == null) {
        break missingId;
      }

      // TimerView and CountDownClock are separate required views with separate ids. A layout must
      // contain both or bind throws.
      id = R.id.timer_view;
      TimerView timerView = rootView.findViewById(id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.tv_product_bid_count;
      TextView tvProductBidCount = rootView.findViewById(id);
      if (tvProductBidCount == null) {
        break missingId;
      }

      id = R.id.tv_product_current_price;
      TextView tvProductCurrentPrice = rootView.findViewById(id);
      if (tvProductCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_current_price_label;
      TextView tvProductCurrentPriceLabel = rootView.findViewById(id);
      if (tvProductCurrentPriceLabel == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return means every id was found.
      id = R.id.tv_product_title;
      TextView tvProductTitle = rootView.findViewById(id);
      if (tvProductTitle == null) {
        break missingId;
      }

      return new AucLandingPageEditorPickedBiddingProductBinding((ConstraintLayout) rootView,
          countDownClock, divider, guideline, ivProductImg, timerView, tvProductBidCount,
          tvProductCurrentPrice, tvProductCurrentPriceLabel, tvProductTitle);
    }
    // The numeric id is resolved to its package:type/entry name to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
