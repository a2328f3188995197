/*
 * Binds an order row in a chat orders picker: a ConstraintLayout root with a checkbox, an image, a
 * ThreeViewImage and five TextViews for price, status, subtitle, target and timestamp. inflate
 * inflates auc_listitem_chat_orders_picker_order_item, attaches it to parent only when asked, and
 * passes the root to bind. bind resolves all eight child views by id before constructing the
 * binding, so a built binding never holds a null view, and the first missing id aborts with a
 * NullPointerException naming it.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ThreeViewImage;

public final class AucListitemChatOrdersPickerOrderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind assigns the cast root here rather than looking up a child, so
   * this field and getRoot() return the identical ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout chatOrdersOrderItem;

  @NonNull
  public final CheckBox checkboxOrdersPicker;

  @NonNull
  public final ImageView ivOrderCvs;

  @NonNull
  public final ThreeViewImage threeViewImage;

  @NonNull
  public final TextView tvOrderPrice;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderSubtitle;

  @NonNull
  public final TextView tvOrderTarget;

  @NonNull
  public final TextView tvOrderTimestamp;

  private AucListitemChatOrdersPickerOrderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatOrdersOrderItem, @NonNull CheckBox checkboxOrdersPicker,
      @NonNull ImageView ivOrderCvs, @NonNull ThreeViewImage threeViewImage,
      @NonNull TextView tvOrderPrice, @NonNull TextView tvOrderStatus,
      @NonNull TextView tvOrderSubtitle, @NonNull TextView tvOrderTarget,
      @NonNull TextView tvOrderTimestamp) {
    this.rootView = rootView;
    this.chatOrdersOrderItem = chatOrdersOrderItem;
    this.checkboxOrdersPicker = checkboxOrdersPicker;
    this.ivOrderCvs = ivOrderCvs;
    this.threeViewImage = threeViewImage;
    this.tvOrderPrice = tvOrderPrice;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderSubtitle = tvOrderSubtitle;
    this.tvOrderTarget = tvOrderTarget;
    this.tvOrderTimestamp = tvOrderTimestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemChatOrdersPickerOrderItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemChatOrdersPickerOrderItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attach false the inflater returns the layout
    // root, which bind needs.
    View root = inflater.inflate(R.layout.auc_listitem_chat_orders_picker_order_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemChatOrdersPickerOrderItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself stands for chat_orders_order_item, so no lookup or null check is done for
      // it and it can never be the reported missing id; if rootView is not a ConstraintLayout,
      // this cast throws ClassCastException before any lookup.
      ConstraintLayout chatOrdersOrderItem = (ConstraintLayout) rootView;

      // From here the eight lookups run in field order, each overwriting id first; if
      // tv_order_status is the first absent view, the break leaves id equal to
      // R.id.tv_order_status and the subtitle, target and timestamp lookups never run.
      id = R.id.checkbox_orders_picker;
      CheckBox checkboxOrdersPicker = rootView.findViewById(id);
      if (checkboxOrdersPicker == null) {
        break missingId;
      }

      id = R.id.iv_order_cvs;
      ImageView ivOrderCvs = rootView.findViewById(id);
      if (ivOrderCvs == null) {
        break missingId;
      }

      id = R.id.three_view_image;
      ThreeViewImage threeViewImage = rootView.findViewById(id);
      if (threeViewImage == null) {
        break missingId;
      }

      id = R.id.tv_order_price;
      TextView tvOrderPrice = rootView.findViewById(id);
      if (tvOrderPrice == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = rootView.findViewById(id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_subtitle;
      TextView tvOrderSubtitle = rootView.findViewById(id);
      if (tvOrderSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_order_target;
      TextView tvOrderTarget = rootView.findViewById(id);
      if (tvOrderTarget == null) {
        break missingId;
      }

      id = R.id.tv_order_timestamp;
      TextView tvOrderTimestamp = rootView.findViewById(id);
      if (tvOrderTimestamp == null) {
        break missingId;
      }

      return new AucListitemChatOrdersPickerOrderItemBinding((ConstraintLayout) rootView,
          chatOrdersOrderItem, checkboxOrdersPicker, ivOrderCvs, threeViewImage, tvOrderPrice,
          tvOrderStatus, tvOrderSubtitle, tvOrderTarget, tvOrderTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
