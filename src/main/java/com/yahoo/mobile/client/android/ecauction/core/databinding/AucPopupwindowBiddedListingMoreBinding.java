/*
 * Holds the menu layout for a bidded listing: a FrameLayout with two buttons, btnBiddedListingBid
 * and btnBiddedListingQa. Either inflate method creates the tree, optionally adds it to a parent
 * and passes it to bind. bind looks the buttons up in that order and throws an exception naming
 * the first one it cannot find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucPopupwindowBiddedListingMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnBiddedListingBid;

  @NonNull
  public final Button btnBiddedListingQa;

  private AucPopupwindowBiddedListingMoreBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnBiddedListingBid, @NonNull Button btnBiddedListingQa) {
    this.rootView = rootView;
    this.btnBiddedListingBid = btnBiddedListingBid;
    this.btnBiddedListingQa = btnBiddedListingQa;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucPopupwindowBiddedListingMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned unattached and without layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucPopupwindowBiddedListingMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens through addView when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.auc_popupwindow_bidded_listing_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucPopupwindowBiddedListingMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // For example, if btn_bidded_listing_bid is found but btn_bidded_listing_qa is not, the break
    // carries the qa ID down to the throw.
    missingId: {
      id = R.id.btn_bidded_listing_bid;
      Button btnBiddedListingBid = rootView.findViewById(id);
      if (btnBiddedListingBid == null) {
        break missingId;
      }

      id = R.id.btn_bidded_listing_qa;
      Button btnBiddedListingQa = rootView.findViewById(id);
      if (btnBiddedListingQa == null) {
        break missingId;
      }

      // Reached only when both buttons resolve; the root must be a FrameLayout for the cast to
      // succeed.
      return new AucPopupwindowBiddedListingMoreBinding((FrameLayout) rootView, btnBiddedListingBid, btnBiddedListingQa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
