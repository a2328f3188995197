/*
 * Binds one live-stream product row: inflate creates the layout auc_live_product_adapter_item,
 * then bind looks up its nine required child views by ID. bind passes them, with the
 * ConstraintLayout root, to the private constructor, so callers get typed fields instead of
 * repeated findViewById calls. Both inflate overloads end in bind, and bind can also wrap a view
 * inflated elsewhere. A child that can't be found stops construction with an exception naming its
 * resource ID, so a returned binding never holds a null field.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.BadgeView;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucLiveProductAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeView bgNumber;

  @NonNull
  public final CapsuleButton btnAction;

  @NonNull
  public final CardView imgContainer;

  @NonNull
  public final UriImageView ivProductImg;

  @NonNull
  public final ProgressBar pbCloseBidding;

  @NonNull
  public final AppCompatTextView tvAnchorItem;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  private AucLiveProductAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeView bgNumber, @NonNull CapsuleButton btnAction,
      @NonNull CardView imgContainer, @NonNull UriImageView ivProductImg,
      @NonNull ProgressBar pbCloseBidding, @NonNull AppCompatTextView tvAnchorItem,
      @NonNull TextView tvPrice, @NonNull TextView tvStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bgNumber = bgNumber;
    this.btnAction = btnAction;
    this.imgContainer = imgContainer;
    this.ivProductImg = ivProductImg;
    this.pbCloseBidding = pbCloseBidding;
    this.tvAnchorItem = tvAnchorItem;
    this.tvPrice = tvPrice;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveProductAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row comes back detached and without any container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveProductAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params; attaching, when
    // asked, is done by the addView below, and attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.auc_live_product_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveProductAdapterItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    // Lookups run in a fixed order, and the first null breaks out of this block, skipping the
    // constructor and falling through to the throw. For example, if bg_number and btn_action are
    // found but img_container is not, id still holds R.id.img_container when the block is left.
    missingId: {
      id = R.id.bg_number;
      BadgeView bgNumber = rootView.findViewById(id);
      if (bgNumber == null) {
        break missingId;
      }

      id = R.id.btn_action;
      CapsuleButton btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.img_container;
      CardView imgContainer = rootView.findViewById(id);
      if (imgContainer == null) {
        break missingId;
      }

      id = R.id.iv_product_img;
      UriImageView ivProductImg = rootView.findViewById(id);
      if (ivProductImg == null) {
        break missingId;
      }

      id = R.id.pb_close_bidding;
      ProgressBar pbCloseBidding = rootView.findViewById(id);
      if (pbCloseBidding == null) {
        break missingId;
      }

      id = R.id.tv_anchor_item;
      AppCompatTextView tvAnchorItem = rootView.findViewById(id);
      if (tvAnchorItem == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-ID error.
      return new AucLiveProductAdapterItemBinding((ConstraintLayout) rootView, bgNumber, btnAction,
          imgContainer, ivProductImg, pbCloseBidding, tvAnchorItem, tvPrice, tvStatus, tvTitle);
    }
    // getResourceName gives the full package:type/entry form, so the example above yields a
    // message ending in id/img_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
