/*
 * Holds references to the seven views of a browsing-history list item: a like button, an image, a
 * tag, a timer, and like-count, price and title text. inflate inflates
 * auc_listitem_browsing_history, optionally attaches it to a parent, then hands the root to bind,
 * which can also be called directly on a view inflated elsewhere. bind checks every view before
 * constructing the binding, so callers can use all seven fields without null checks, and a layout
 * lacking any of them fails at bind time with a NullPointerException naming the id.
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
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView;
import com.yahoo.mobile.client.android.libs.auction.ui.TimerView;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class AucListitemBrowsingHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScaleAnimSelectorImageView btnListitemBrowsingHistoryLike;

  @NonNull
  public final UriImageView ivListitemBrowsingHistory;

  @NonNull
  public final Tag tagListitemBrowsingHistory;

  @NonNull
  public final TimerView timerViewListitemBrowsingHistory;

  @NonNull
  public final TextView tvListitemBrowsingHistoryLikeCount;

  @NonNull
  public final TextView tvListitemBrowsingHistoryPrice;

  @NonNull
  public final TextView tvListitemBrowsingHistoryTitle;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private AucListitemBrowsingHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScaleAnimSelectorImageView btnListitemBrowsingHistoryLike,
      @NonNull UriImageView ivListitemBrowsingHistory, @NonNull Tag tagListitemBrowsingHistory,
      @NonNull TimerView timerViewListitemBrowsingHistory,
      @NonNull TextView tvListitemBrowsingHistoryLikeCount,
      @NonNull TextView tvListitemBrowsingHistoryPrice,
      @NonNull TextView tvListitemBrowsingHistoryTitle) {
    this.rootView = rootView;
    this.btnListitemBrowsingHistoryLike = btnListitemBrowsingHistoryLike;
    this.ivListitemBrowsingHistory = ivListitemBrowsingHistory;
    this.tagListitemBrowsingHistory = tagListitemBrowsingHistory;
    this.timerViewListitemBrowsingHistory = timerViewListitemBrowsingHistory;
    this.tvListitemBrowsingHistoryLikeCount = tvListitemBrowsingHistoryLikeCount;
    this.tvListitemBrowsingHistoryPrice = tvListitemBrowsingHistoryPrice;
    this.tvListitemBrowsingHistoryTitle = tvListitemBrowsingHistoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's own layout attributes get no parent to resolve
   * against; use the three-argument overload when the row will sit inside a ViewGroup.
   */
  @NonNull
  public static AucListitemBrowsingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemBrowsingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, because inflating with attach true
    // would return parent instead of the layout root, and bind must search from and cast the
    // layout root.
    View root = inflater.inflate(R.layout.auc_listitem_browsing_history, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemBrowsingHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The seven lookups run in field order; the first null one breaks out with id still holding
    // its resource id, skipping the remaining lookups and the constructor. For example, if only
    // the timer view were absent, id would equal R.id.timer_view_listitem_browsing_history when
    // control reaches the throw.
    missingId: {
      id = R.id.btn_listitem_browsing_history_like;
      // findViewById searches rootView and all its descendants, and the result is cast to the
      // declared type, so a view with this id but an unrelated class fails with a
      // ClassCastException, not the missing-view error.
      ScaleAnimSelectorImageView btnListitemBrowsingHistoryLike = rootView.findViewById(id);
      if (btnListitemBrowsingHistoryLike == null) {
        break missingId;
      }

      id = R.id.iv_listitem_browsing_history;
      UriImageView ivListitemBrowsingHistory = rootView.findViewById(id);
      if (ivListitemBrowsingHistory == null) {
        break missingId;
      }

      id = R.id.tag_listitem_browsing_history;
      Tag tagListitemBrowsingHistory = rootView.findViewById(id);
      if (tagListitemBrowsingHistory == null) {
        break missingId;
      }

      id = R.id.timer_view_listitem_browsing_history;
      TimerView timerViewListitemBrowsingHistory = rootView.findViewById(id);
      if (timerViewListitemBrowsingHistory == null) {
        break missingId;
      }

      id = R.id.tv_listitem_browsing_history_like_count;
      TextView tvListitemBrowsingHistoryLikeCount = rootView.findViewById(id);
      if (tvListitemBrowsingHistoryLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_listitem_browsing_history_price;
      TextView tvListitemBrowsingHistoryPrice = rootView.findViewById(id);
      if (tvListitemBrowsingHistoryPrice == null) {
        break missingId;
      }

      id = R.id.tv_listitem_browsing_history_title;
      TextView tvListitemBrowsingHistoryTitle = rootView.findViewById(id);
      if (tvListitemBrowsingHistoryTitle == null) {
        break missingId;
      }

      return new AucListitemBrowsingHistoryBinding((ConstraintLayout) rootView,
          btnListitemBrowsingHistoryLike, ivListitemBrowsingHistory, tagListitemBrowsingHistory,
          timerViewListitemBrowsingHistory, tvListitemBrowsingHistoryLikeCount,
          tvListitemBrowsingHistoryPrice, tvListitemBrowsingHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
