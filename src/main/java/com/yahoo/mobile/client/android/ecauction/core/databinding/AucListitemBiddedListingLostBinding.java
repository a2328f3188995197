/*
 * Wraps the bidded-listing "lost" list item layout under a LinearLayout root. It exposes an image,
 * an inner LinearLayout and four TextViews. The inflate methods inflate the layout and delegate to
 * bind. bind resolves each child in turn and either builds the binding or throws a
 * NullPointerException that names the first absent view. The image uses
 * R.id.iv_bidded_listing_listitem, the same ID that the bid and won bindings look up.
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

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemBiddedListingLostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UriImageView ivBiddedListingListitem;

  @NonNull
  public final LinearLayout layoutBiddedListingListitemLost;

  @NonNull
  public final TextView tvBiddedListingListitemLostPrice;

  @NonNull
  public final TextView tvBiddedListingListitemLostTime;

  @NonNull
  public final TextView tvBiddedListingListitemLostTitle;

  @NonNull
  public final TextView tvBiddedListingListitemLostWinner;

  /**
   * Private, so the only way in is bind, which checks each argument for null before calling this
   * constructor.
   */
  private AucListitemBiddedListingLostBinding(@NonNull LinearLayout rootView,
      @NonNull UriImageView ivBiddedListingListitem,
      @NonNull LinearLayout layoutBiddedListingListitemLost,
      @NonNull TextView tvBiddedListingListitemLostPrice,
      @NonNull TextView tvBiddedListingListitemLostTime,
      @NonNull TextView tvBiddedListingListitemLostTitle,
      @NonNull TextView tvBiddedListingListitemLostWinner) {
    this.rootView = rootView;
    this.ivBiddedListingListitem = ivBiddedListingListitem;
    this.layoutBiddedListingListitemLost = layoutBiddedListingListitemLost;
    this.tvBiddedListingListitemLostPrice = tvBiddedListingListitemLostPrice;
    this.tvBiddedListingListitemLostTime = tvBiddedListingListitemLostTime;
    this.tvBiddedListingListitemLostTitle = tvBiddedListingListitemLostTitle;
    this.tvBiddedListingListitemLostWinner = tvBiddedListingListitemLostWinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemBiddedListingLostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemBiddedListingLostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the result is the inflated root itself;
    // addView attaches it below only when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_listitem_bidded_listing_lost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemBiddedListingLostBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the ID that failed. For example,
    // a missing tv_bidded_listing_listitem_lost_time stops the search before the title and winner
    // checks and is the ID the message reports.
    missingId: {
      id = R.id.iv_bidded_listing_listitem;
      UriImageView ivBiddedListingListitem = rootView.findViewById(id);
      if (ivBiddedListingListitem == null) {
        break missingId;
      }

      id = R.id.layout_bidded_listing_listitem_lost;
      LinearLayout layoutBiddedListingListitemLost = rootView.findViewById(id);
      if (layoutBiddedListingListitemLost == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_lost_price;
      TextView tvBiddedListingListitemLostPrice = rootView.findViewById(id);
      if (tvBiddedListingListitemLostPrice == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_lost_time;
      TextView tvBiddedListingListitemLostTime = rootView.findViewById(id);
      if (tvBiddedListingListitemLostTime == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_lost_title;
      TextView tvBiddedListingListitemLostTitle = rootView.findViewById(id);
      if (tvBiddedListingListitemLostTitle == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_lost_winner;
      TextView tvBiddedListingListitemLostWinner = rootView.findViewById(id);
      if (tvBiddedListingListitemLostWinner == null) {
        break missingId;
      }

      // The first argument is cast to LinearLayout, so the layout root must be that type or a
      // ClassCastException results.
      return new AucListitemBiddedListingLostBinding((LinearLayout) rootView, ivBiddedListingListitem,
          layoutBiddedListingListitemLost, tvBiddedListingListitemLostPrice,
          tvBiddedListingListitemLostTime, tvBiddedListingListitemLostTitle,
          tvBiddedListingListitemLostWinner);
    }
    // getResourceName returns the full package:type/entry name, which is joined to the fixed
    // prefix of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
