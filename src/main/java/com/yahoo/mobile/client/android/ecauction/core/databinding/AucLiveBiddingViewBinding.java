/*
 * Binds the auc_live_bidding_view layout: two bid buttons, a product image, a number picker, a
 * suggestion-price list, a delayed text input, and mode-switch and system-message texts. Here
 * inflation always adds the layout's content into a caller-given parent and then binds that parent
 * itself. The binding's root is therefore the parent container, and no cast is applied. bind looks
 * up the eight children in order and throws NullPointerException naming the first one missing.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.BiddingDelayedTextInput;
import com.yahoo.mobile.client.android.libs.auction.ui.AucNumberPicker;

import java.util.Objects;

public final class AucLiveBiddingViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container inflate or bind received; getRoot returns
   * that container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnBidding;

  @NonNull
  public final Button btnBiddingImmediately;

  @NonNull
  public final UriImageView ivBiddingProductImg;

  @NonNull
  public final AucNumberPicker pickerBidNumber;

  @NonNull
  public final RecyclerView rvSuggestionPrice;

  @NonNull
  public final BiddingDelayedTextInput textInputBidding;

  @NonNull
  public final TextView tvSwitchBidMode;

  @NonNull
  public final TextView tvSystemMessage;

  private AucLiveBiddingViewBinding(@NonNull View rootView, @NonNull Button btnBidding,
      @NonNull Button btnBiddingImmediately, @NonNull UriImageView ivBiddingProductImg,
      @NonNull AucNumberPicker pickerBidNumber, @NonNull RecyclerView rvSuggestionPrice,
      @NonNull BiddingDelayedTextInput textInputBidding, @NonNull TextView tvSwitchBidMode,
      @NonNull TextView tvSystemMessage) {
    this.rootView = rootView;
    this.btnBidding = btnBidding;
    this.btnBiddingImmediately = btnBiddingImmediately;
    this.ivBiddingProductImg = ivBiddingProductImg;
    this.pickerBidNumber = pickerBidNumber;
    this.rvSuggestionPrice = rvSuggestionPrice;
    this.textInputBidding = textInputBidding;
    this.tvSwitchBidMode = tvSwitchBidMode;
    this.tvSystemMessage = tvSystemMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveBiddingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation work.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent and returns parent, which
    // is why bind is called on parent rather than on a returned child.
    inflater.inflate(R.layout.auc_live_bidding_view, parent);
    // bind searches the whole subtree of parent, so parent should not already hold other views
    // with these IDs; findViewById could match those instead.
    return bind(parent);
  }

  @NonNull
  public static AucLiveBiddingViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Eight lookups run in sequence. If only tv_system_message is absent, the seven before it
    // succeed and id ends at R.id.tv_system_message when the block is left.
    missingId: {
      id = R.id.btn_bidding;
      Button btnBidding = rootView.findViewById(id);
      if (btnBidding == null) {
        break missingId;
      }

      id = R.id.btn_bidding_immediately;
      Button btnBiddingImmediately = rootView.findViewById(id);
      if (btnBiddingImmediately == null) {
        break missingId;
      }

      id = R.id.iv_bidding_product_img;
      UriImageView ivBiddingProductImg = rootView.findViewById(id);
      if (ivBiddingProductImg == null) {
        break missingId;
      }

      id = R.id.picker_bid_number;
      AucNumberPicker pickerBidNumber = rootView.findViewById(id);
      if (pickerBidNumber == null) {
        break missingId;
      }

      id = R.id.rv_suggestion_price;
      RecyclerView rvSuggestionPrice = rootView.findViewById(id);
      if (rvSuggestionPrice == null) {
        break missingId;
      }

      id = R.id.text_input_bidding;
      BiddingDelayedTextInput textInputBidding = rootView.findViewById(id);
      if (textInputBidding == null) {
        break missingId;
      }

      id = R.id.tv_switch_bid_mode;
      TextView tvSwitchBidMode = rootView.findViewById(id);
      if (tvSwitchBidMode == null) {
        break missingId;
      }

      id = R.id.tv_system_message;
      TextView tvSystemMessage = rootView.findViewById(id);
      if (tvSystemMessage == null) {
        break missingId;
      }

      // rootView is passed through without a cast, so bind accepts any View type as the root.
      return new AucLiveBiddingViewBinding(rootView, btnBidding, btnBiddingImmediately,
          ivBiddingProductImg, pickerBidNumber, rvSuggestionPrice, textInputBidding,
          tvSwitchBidMode, tvSystemMessage);
    }
    // The message names the resource as package:type/entry, for example ending in :id/btn_bidding
    // when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
