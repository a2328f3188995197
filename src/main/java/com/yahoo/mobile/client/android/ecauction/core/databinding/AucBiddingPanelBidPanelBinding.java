/*
 * Gives typed access to the bid panel's four views: its status text, the auto-bid switch, the
 * price input and the bid button. Both inflate methods create the layout detached and hand the
 * root to bind. Bind looks the children up by id in that order and stops at the first one missing.
 * The root is cast to LinearLayout, so the layout must keep that class at its top.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.appcompat.widget.SwitchCompat;

import com.yahoo.mobile.client.android.ecauction.ui.BiddingDelayedTextInput;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucBiddingPanelBidPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBidStatus;

  @NonNull
  public final SwitchCompat switchAutoBid;

  @NonNull
  public final BiddingDelayedTextInput inputBidPrice;

  @NonNull
  public final CapsuleButton btnBid;

  private AucBiddingPanelBidPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBidStatus, @NonNull SwitchCompat switchAutoBid, @NonNull BiddingDelayedTextInput inputBidPrice, @NonNull CapsuleButton btnBid) {
    this.rootView = rootView;
    this.tvBidStatus = tvBidStatus;
    this.switchAutoBid = switchAutoBid;
    this.inputBidPrice = inputBidPrice;
    this.btnBid = btnBid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucBiddingPanelBidPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucBiddingPanelBidPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind receives it rather than the parent; it still
    // takes its layout params from parent when one is given.
    View root = inflater.inflate(R.layout.auc_bidding_panel_bid_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucBiddingPanelBidPanelBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the id that was not found.
    missingId: {
      id = R.id.tv_bid_status;
      TextView tvBidStatus = rootView.findViewById(id);
      if (tvBidStatus == null) {
        break missingId;
      }

      id = R.id.switch_auto_bid;
      SwitchCompat switchAutoBid = rootView.findViewById(id);
      if (switchAutoBid == null) {
        break missingId;
      }

      id = R.id.input_bid_price;
      BiddingDelayedTextInput inputBidPrice = rootView.findViewById(id);
      if (inputBidPrice == null) {
        break missingId;
      }

      id = R.id.btn_bid;
      CapsuleButton btnBid = rootView.findViewById(id);
      if (btnBid == null) {
        break missingId;
      }

      // Built only when all four views were found.
      return new AucBiddingPanelBidPanelBinding((LinearLayout) rootView, tvBidStatus, switchAutoBid, inputBidPrice, btnBid);
    }
    // Turns that id into its resource name for the exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
