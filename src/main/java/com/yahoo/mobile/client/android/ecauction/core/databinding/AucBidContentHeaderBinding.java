/*
 * Binds the bid content header layout: two divider Views, a TimerView, a UriImageView and seven
 * TextViews inside a ConstraintLayout root. inflate loads the layout and delegates to bind. bind
 * searches for the eleven children by id in a fixed order and either returns a binding holding all
 * of them or throws naming the first id not found. The public fields are final and set once by the
 * private constructor, so a binding stays tied to the one view tree it was built from.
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

public final class AucBidContentHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerRow1;

  @NonNull
  public final View dividerRow2;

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

  private AucBidContentHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerRow1, @NonNull View dividerRow2, @NonNull TimerView etvLeftTime,
      @NonNull UriImageView ivCoverImg, @NonNull TextView tvAddToSchedule,
      @NonNull TextView tvBidPreference, @NonNull TextView tvBuyNowPrice,
      @NonNull TextView tvCurrentPrice, @NonNull TextView tvIncrement,
      @NonNull TextView tvQuantity, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dividerRow1 = dividerRow1;
    this.dividerRow2 = dividerRow2;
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
  public static AucBidContentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucBidContentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated header root, not parent, comes back for bind. Parent only
    // contributes layout params, and attaching later needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_bid_content_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucBidContentHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Eleven lookups run in the order below, each setting id first, and a null breaks out with id
    // naming that view. For example, if tv_increment is absent after eight successful lookups,
    // tv_quantity and tv_title are never searched and tv_increment is reported.
    missingId: {
      id = R.id.divider_row_1;
      View dividerRow1 = rootView.findViewById(id);
      if (dividerRow1 == null) {
        break missingId;
      }

      id = R.id.divider_row_2;
      View dividerRow2 = rootView.findViewById(id);
      if (dividerRow2 == null) {
        break missingId;
      }

      id = R.id.etv_left_time;
      // findViewById is generic, so assigning its result to TimerView casts it. A view with this
      // id but of another class throws ClassCastException rather than reporting a missing view.
      TimerView etvLeftTime = rootView.findViewById(id);
      if (etvLeftTime == null) {
        break missingId;
      }

      id = R.id.iv_cover_img;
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

      // Every argument is non-null here, matching the @NonNull fields, and the root cast requires
      // a ConstraintLayout.
      return new AucBidContentHeaderBinding((ConstraintLayout) rootView, dividerRow1, dividerRow2,
          etvLeftTime, ivCoverImg, tvAddToSchedule, tvBidPreference, tvBuyNowPrice, tvCurrentPrice,
          tvIncrement, tvQuantity, tvTitle);
    }
    // Only breaks reach this point, so id is the first unmatched id. getResourceName turns it into
    // a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
