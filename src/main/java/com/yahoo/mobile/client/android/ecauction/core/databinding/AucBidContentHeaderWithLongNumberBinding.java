/*
 * Binds the auc_bid_content_header_with_long_number layout: one divider View, a TimerView, a
 * UriImageView and seven TextViews inside a ConstraintLayout root. inflate loads the layout and
 * passes its root to bind, which resolves the ten children by id in a fixed order. bind returns a
 * fully populated binding only when every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first id it could not find. Fields are final and assigned once,
 * so each binding refers to a single inflated tree.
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

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.auction.ui.TimerView;

public final class AucBidContentHeaderWithLongNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerRow1;

  @NonNull
  public final TimerView etvLeftTime;

  @NonNull
  public final UriImageView ivCoverImg;

  @NonNull
  public final TextView tvAddToSchedule;

  @NonNull
  public final TextView tvBidPreference;

  @NonNull
  public final TextView tvBuyNowPrice;

  @NonNull
  public final TextView tvCurrentPrice;

  @NonNull
  public final TextView tvIncrement;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvTitle;

  private AucBidContentHeaderWithLongNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerRow1, @NonNull TimerView etvLeftTime, @NonNull UriImageView ivCoverImg,
      @NonNull TextView tvAddToSchedule, @NonNull TextView tvBidPreference,
      @NonNull TextView tvBuyNowPrice, @NonNull TextView tvCurrentPrice,
      @NonNull TextView tvIncrement, @NonNull TextView tvQuantity, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dividerRow1 = dividerRow1;
    this.etvLeftTime = etvLeftTime;
    this.ivCoverImg = ivCoverImg;
    this.tvAddToSchedule = tvAddToSchedule;
    this.tvBidPreference = tvBidPreference;
    this.tvBuyNowPrice = tvBuyNowPrice;
    this.tvCurrentPrice = tvCurrentPrice;
    this.tvIncrement = tvIncrement;
    this.tvQuantity = tvQuantity;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucBidContentHeaderWithLongNumberBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucBidContentHeaderWithLongNumberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind casts to
    // ConstraintLayout. Parent only shapes the layout params, and the later addView requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.auc_bid_content_header_with_long_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucBidContentHeaderWithLongNumberBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // The labeled block holds the path where every view is found, and any null lookup breaks out
    // with id unchanged. For example, a missing iv_cover_img stops after divider_row_1 and
    // etv_left_time, leaving the seven TextView searches unrun and id equal to R.id.iv_cover_img.
    missingId: {
      id = R.id.divider_row_1;
      View dividerRow1 = rootView.findViewById(id);
      if (dividerRow1 == null) {
        break missingId;
      }

      id = R.id.etv_left_time;
      TimerView etvLeftTime = rootView.findViewById(id);
      if (etvLeftTime == null) {
        break missingId;
      }

      id = R.id.iv_cover_img;
      // The generic findViewById result is cast on assignment. A view with this id that is not a
      // UriImageView raises ClassCastException instead of the missing-view message.
      UriImageView ivCoverImg = rootView.findViewById(id);
      if (ivCoverImg == null) {
        break missingId;
      }

      id = R.id.tv_add_to_schedule;
      TextView tvAddToSchedule = rootView.findViewById(id);
      if (tvAddToSchedule == null) {
        break missingId;
      }

      id = R.id.tv_bid_preference;
      TextView tvBidPreference = rootView.findViewById(id);
      if (tvBidPreference == null) {
        break missingId;
      }

      id = R.id.tv_buy_now_price;
      TextView tvBuyNowPrice = rootView.findViewById(id);
      if (tvBuyNowPrice == null) {
        break missingId;
      }

      id = R.id.tv_current_price;
      TextView tvCurrentPrice = rootView.findViewById(id);
      if (tvCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tv_increment;
      TextView tvIncrement = rootView.findViewById(id);
      if (tvIncrement == null) {
        break missingId;
      }

      id = R.id.tv_quantity;
      TextView tvQuantity = rootView.findViewById(id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups found views, so the constructor receives no nulls.
      return new AucBidContentHeaderWithLongNumberBinding((ConstraintLayout) rootView, dividerRow1,
          etvLeftTime, ivCoverImg, tvAddToSchedule, tvBidPreference, tvBuyNowPrice, tvCurrentPrice,
          tvIncrement, tvQuantity, tvTitle);
    }
    // getResourceName converts the numeric id into its package:type/entry name, giving a readable
    // message for the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
