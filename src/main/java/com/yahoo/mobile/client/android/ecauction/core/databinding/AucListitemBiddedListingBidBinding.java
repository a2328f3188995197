/*
 * Wraps the bidded-listing "bid" list item layout and exposes seven child views under a
 * LinearLayout root: an image, a ScaleAnimSelectorImageView, a FrameLayout, a TimerView and three
 * TextViews. Callers inflate through either inflate method, which ends in bind, or pass an
 * existing view straight to bind. bind resolves every required child in a fixed order and stops at
 * the first one it cannot find. Because all fields are final and filled once, the binding stays
 * tied to the views it was built from.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView;
import com.yahoo.mobile.client.android.libs.auction.ui.TimerView;

public final class AucListitemBiddedListingBidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UriImageView ivBiddedListingListitem;

  @NonNull
  public final ScaleAnimSelectorImageView ivBiddedListingListitemBidMore;

  @NonNull
  public final FrameLayout layoutBiddedListingListitemBid;

  @NonNull
  public final TimerView timerBiddedListingListitemBid;

  @NonNull
  public final TextView tvBiddedListingListitemBidPrice;

  @NonNull
  public final TextView tvBiddedListingListitemBidStatus;

  @NonNull
  public final TextView tvBiddedListingListitemBidTitle;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null.
   */
  private AucListitemBiddedListingBidBinding(@NonNull LinearLayout rootView,
      @NonNull UriImageView ivBiddedListingListitem,
      @NonNull ScaleAnimSelectorImageView ivBiddedListingListitemBidMore,
      @NonNull FrameLayout layoutBiddedListingListitemBid,
      @NonNull TimerView timerBiddedListingListitemBid,
      @NonNull TextView tvBiddedListingListitemBidPrice,
      @NonNull TextView tvBiddedListingListitemBidStatus,
      @NonNull TextView tvBiddedListingListitemBidTitle) {
    this.rootView = rootView;
    this.ivBiddedListingListitem = ivBiddedListingListitem;
    this.ivBiddedListingListitemBidMore = ivBiddedListingListitemBidMore;
    this.layoutBiddedListingListitemBid = layoutBiddedListingListitemBid;
    this.timerBiddedListingListitemBid = timerBiddedListingListitemBid;
    this.tvBiddedListingListitemBidPrice = tvBiddedListingListitemBidPrice;
    this.tvBiddedListingListitemBidStatus = tvBiddedListingListitemBidStatus;
    this.tvBiddedListingListitemBidTitle = tvBiddedListingListitemBidTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemBiddedListingBidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemBiddedListingBidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater generate matching layout params without attaching. With
    // the single-argument inflate, the parent is null and no attach happens.
    View root = inflater.inflate(R.layout.auc_listitem_bidded_listing_bid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemBiddedListingBidBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order below, and id holds the one being tried. If the first five
    // are found and tv_bidded_listing_listitem_bid_status is absent, the break skips the title
    // lookup and the exception names bid_status, with its full resource name from getResourceName.
    missingId: {
      // findViewById searches rootView and its descendants and returns null when nothing matches.
      // Each null check below therefore catches a layout that lacks the ID.
      id = R.id.iv_bidded_listing_listitem;
      UriImageView ivBiddedListingListitem = rootView.findViewById(id);
      if (ivBiddedListingListitem == null) {
        break missingId;
      }

      id = R.id.iv_bidded_listing_listitem_bid_more;
      ScaleAnimSelectorImageView ivBiddedListingListitemBidMore = rootView.findViewById(id);
      if (ivBiddedListingListitemBidMore == null) {
        break missingId;
      }

      id = R.id.layout_bidded_listing_listitem_bid;
      FrameLayout layoutBiddedListingListitemBid = rootView.findViewById(id);
      if (layoutBiddedListingListitemBid == null) {
        break missingId;
      }

      id = R.id.timer_bidded_listing_listitem_bid;
      TimerView timerBiddedListingListitemBid = rootView.findViewById(id);
      if (timerBiddedListingListitemBid == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_bid_price;
      TextView tvBiddedListingListitemBidPrice = rootView.findViewById(id);
      if (tvBiddedListingListitemBidPrice == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_bid_status;
      TextView tvBiddedListingListitemBidStatus = rootView.findViewById(id);
      if (tvBiddedListingListitemBidStatus == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_bid_title;
      TextView tvBiddedListingListitemBidTitle = rootView.findViewById(id);
      if (tvBiddedListingListitemBidTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here, even after every child was found.
      return new AucListitemBiddedListingBidBinding((LinearLayout) rootView,
          ivBiddedListingListitem, ivBiddedListingListitemBidMore, layoutBiddedListingListitemBid,
          timerBiddedListingListitemBid, tvBiddedListingListitemBidPrice,
          tvBiddedListingListitemBidStatus, tvBiddedListingListitemBidTitle);
    }
    // The lookup happens only on failure, so the cost of resolving the resource name is paid only
    // when a view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
