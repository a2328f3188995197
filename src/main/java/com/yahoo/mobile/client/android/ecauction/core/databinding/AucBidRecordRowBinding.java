/*
 * Gives typed access to the views of the bid record row. Either inflate ends in bind, which finds
 * each of the six required children by id and builds the binding only when all are there. A
 * missing one fails at once with its resource name instead of leaving a null field. The layout's
 * root must be a ConstraintLayout, as bind casts it.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucBidRecordRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView ivAvatar;

  @NonNull
  public final TextView tvBidAction;

  @NonNull
  public final TextView tvBidPrice;

  @NonNull
  public final TextView tvBidQuantity;

  @NonNull
  public final TextView tvBidTime;

  @NonNull
  public final TextView tvName;

  private AucBidRecordRowBinding(@NonNull ConstraintLayout rootView, @NonNull UriImageView ivAvatar, @NonNull TextView tvBidAction, @NonNull TextView tvBidPrice, @NonNull TextView tvBidQuantity, @NonNull TextView tvBidTime, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvBidAction = tvBidAction;
    this.tvBidPrice = tvBidPrice;
    this.tvBidQuantity = tvBidQuantity;
    this.tvBidTime = tvBidTime;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucBidRecordRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout attributes until a container
    // supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucBidRecordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row's own root rather than the parent, which bind
    // needs; the root is added by hand after. attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.auc_bid_record_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucBidRecordRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out leaves id on the missing view for the
    // message below.
    missingId: {
      id = R.id.iv_avatar;
      UriImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_bid_action;
      TextView tvBidAction = rootView.findViewById(id);
      if (tvBidAction == null) {
        break missingId;
      }

      id = R.id.tv_bid_price;
      TextView tvBidPrice = rootView.findViewById(id);
      if (tvBidPrice == null) {
        break missingId;
      }

      id = R.id.tv_bid_quantity;
      TextView tvBidQuantity = rootView.findViewById(id);
      if (tvBidQuantity == null) {
        break missingId;
      }

      id = R.id.tv_bid_time;
      TextView tvBidTime = rootView.findViewById(id);
      if (tvBidTime == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // A root of another class throws a ClassCastException here.
      return new AucBidRecordRowBinding((ConstraintLayout) rootView, ivAvatar, tvBidAction, tvBidPrice, tvBidQuantity, tvBidTime, tvName);
    }
    // The full resource name, ending in id/ and the view's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
