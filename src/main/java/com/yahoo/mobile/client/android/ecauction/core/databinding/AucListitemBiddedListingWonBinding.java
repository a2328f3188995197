/*
 * Wraps the bidded-listing "won" list item layout under a LinearLayout root. It exposes a Button,
 * an image, a FrameLayout and four TextViews. Both inflate methods inflate the layout and hand it
 * to bind. bind looks up all seven children in a fixed order and returns a binding only when all
 * of them are present; otherwise it throws a NullPointerException carrying the resource name of
 * the first absent one.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemBiddedListingWonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBiddedListingListitemWonAction;

  @NonNull
  public final UriImageView ivBiddedListingListitem;

  @NonNull
  public final FrameLayout layoutBiddedListingListitemWon;

  @NonNull
  public final TextView tvBiddedListingListitemWonPrice;

  @NonNull
  public final TextView tvBiddedListingListitemWonStatus;

  @NonNull
  public final TextView tvBiddedListingListitemWonTime;

  @NonNull
  public final TextView tvBiddedListingListitemWonTitle;

  /**
   * Private, so callers get instances only from bind, which passes references it has already
   * checked for null.
   */
  private AucListitemBiddedListingWonBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBiddedListingListitemWonAction,
      @NonNull UriImageView ivBiddedListingListitem,
      @NonNull FrameLayout layoutBiddedListingListitemWon,
      @NonNull TextView tvBiddedListingListitemWonPrice,
      @NonNull TextView tvBiddedListingListitemWonStatus,
      @NonNull TextView tvBiddedListingListitemWonTime,
      @NonNull TextView tvBiddedListingListitemWonTitle) {
    this.rootView = rootView;
    this.btnBiddedListingListitemWonAction = btnBiddedListingListitemWonAction;
    this.ivBiddedListingListitem = ivBiddedListingListitem;
    this.layoutBiddedListingListitemWon = layoutBiddedListingListitemWon;
    this.tvBiddedListingListitemWonPrice = tvBiddedListingListitemWonPrice;
    this.tvBiddedListingListitemWonStatus = tvBiddedListingListitemWonStatus;
    this.tvBiddedListingListitemWonTime = tvBiddedListingListitemWonTime;
    this.tvBiddedListingListitemWonTitle = tvBiddedListingListitemWonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemBiddedListingWonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemBiddedListingWonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here. The inflated view is added to the
    // parent below only when attachToParent is true, so it is never attached twice.
    View root = inflater.inflate(R.layout.auc_listitem_bidded_listing_won, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemBiddedListingWonBinding bind(@NonNull View rootView) {
    int id;
    // The search order is button, image, frame, then the four TextViews, and id holds the current
    // one. If btn_bidded_listing_listitem_won_action is absent, the block exits on the first check
    // and the message names that button, even when other views are missing too.
    missingId: {
      id = R.id.btn_bidded_listing_listitem_won_action;
      Button btnBiddedListingListitemWonAction = rootView.findViewById(id);
      if (btnBiddedListingListitemWonAction == null) {
        break missingId;
      }

      // This ID is shared with the bid and lost bindings, so all three look up their image under
      // the same resource name.
      id = R.id.iv_bidded_listing_listitem;
      UriImageView ivBiddedListingListitem = rootView.findViewById(id);
      if (ivBiddedListingListitem == null) {
        break missingId;
      }

      id = R.id.layout_bidded_listing_listitem_won;
      FrameLayout layoutBiddedListingListitemWon = rootView.findViewById(id);
      if (layoutBiddedListingListitemWon == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_won_price;
      TextView tvBiddedListingListitemWonPrice = rootView.findViewById(id);
      if (tvBiddedListingListitemWonPrice == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_won_status;
      TextView tvBiddedListingListitemWonStatus = rootView.findViewById(id);
      if (tvBiddedListingListitemWonStatus == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_won_time;
      TextView tvBiddedListingListitemWonTime = rootView.findViewById(id);
      if (tvBiddedListingListitemWonTime == null) {
        break missingId;
      }

      id = R.id.tv_bidded_listing_listitem_won_title;
      TextView tvBiddedListingListitemWonTitle = rootView.findViewById(id);
      if (tvBiddedListingListitemWonTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another type fails here with a
      // ClassCastException after the lookups succeed.
      return new AucListitemBiddedListingWonBinding((LinearLayout) rootView,
          btnBiddedListingListitemWonAction, ivBiddedListingListitem, layoutBiddedListingListitemWon,
          tvBiddedListingListitemWonPrice, tvBiddedListingListitemWonStatus,
          tvBiddedListingListitemWonTime, tvBiddedListingListitemWonTitle);
    }
    // Reached only through a break, so id always holds a real view ID that findViewById failed to
    // find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
