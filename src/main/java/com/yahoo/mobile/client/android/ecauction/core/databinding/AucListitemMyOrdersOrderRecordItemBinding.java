/*
 * Holds typed references to the views of the my-orders order record list item layout, so callers
 * read them as fields instead of repeating lookups. Either inflate builds the layout and hands its
 * root to bind, or a caller passes an already inflated root straight to bind. bind looks up each
 * required child by id in a fixed order, casts the root to ConstraintLayout, and only then calls
 * the private constructor, so each public field of a returned instance is non-null. If a lookup
 * comes back null, bind stops at that first gap and throws a NullPointerException naming the id's
 * resource. An instance never looks its views up again, so it stays tied to the one view tree it
 * was built from.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ThreeViewImage;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucListitemMyOrdersOrderRecordItemBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; it is the same object as chatOrdersOrderItem
   * because bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton cbCompleteOrderButton;

  @NonNull
  public final ConstraintLayout chatOrdersOrderItem;

  /**
   * Once inflated, a ViewStub removes itself from its parent, so after that this reference points
   * at a detached stub rather than at the content that replaced it.
   */
  @NonNull
  public final ViewStub debugViewStub;

  /**
   * Guidelines are ConstraintLayout positioning aids that draw nothing; holding them as fields
   * lets code reposition these lines at run time.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageButton ibOrderChatButton;

  @NonNull
  public final ImageView ivOrderCvs;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ThreeViewImage threeViewImage;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final TextView tvOrderEscrowAlert;

  @NonNull
  public final TextView tvOrderPrice;

  @NonNull
  public final TextView tvOrderShippingNo;

  @NonNull
  public final TextView tvOrderShippingNoTitle;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderTarget;

  @NonNull
  public final TextView tvOrderTimestamp;

  /**
   * Private, so instances come only from bind, which has already checked every view argument
   * against null; the constructor only stores the references.
   */
  private AucListitemMyOrdersOrderRecordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton cbCompleteOrderButton, @NonNull ConstraintLayout chatOrdersOrderItem,
      @NonNull ViewStub debugViewStub, @NonNull Guideline endGuideline,
      @NonNull ImageButton ibOrderChatButton, @NonNull ImageView ivOrderCvs,
      @NonNull Guideline middleGuideline, @NonNull Guideline startGuideline,
      @NonNull ThreeViewImage threeViewImage, @NonNull Guideline topGuideline,
      @NonNull TextView tvOrderEscrowAlert, @NonNull TextView tvOrderPrice,
      @NonNull TextView tvOrderShippingNo, @NonNull TextView tvOrderShippingNoTitle,
      @NonNull TextView tvOrderStatus, @NonNull TextView tvOrderTarget,
      @NonNull TextView tvOrderTimestamp) {
    this.rootView = rootView;
    this.cbCompleteOrderButton = cbCompleteOrderButton;
    this.chatOrdersOrderItem = chatOrdersOrderItem;
    this.debugViewStub = debugViewStub;
    this.endGuideline = endGuideline;
    this.ibOrderChatButton = ibOrderChatButton;
    this.ivOrderCvs = ivOrderCvs;
    this.middleGuideline = middleGuideline;
    this.startGuideline = startGuideline;
    this.threeViewImage = threeViewImage;
    this.topGuideline = topGuideline;
    this.tvOrderEscrowAlert = tvOrderEscrowAlert;
    this.tvOrderPrice = tvOrderPrice;
    this.tvOrderShippingNo = tvOrderShippingNo;
    this.tvOrderShippingNoTitle = tvOrderShippingNoTitle;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderTarget = tvOrderTarget;
    this.tvOrderTimestamp = tvOrderTimestamp;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * adds it to one.
   */
  @NonNull
  public static AucListitemMyOrdersOrderRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemMyOrdersOrderRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that match the
    // parent's type without adding the view; the add is done by hand below because an attaching
    // inflate returns the parent, while bind needs the layout's own root.
    View root = inflater.inflate(R.layout.auc_listitem_my_orders_order_record_item, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemMyOrdersOrderRecordItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a check fails, control leaves the labeled block
    // with id still naming the missing view, and the error message is built from it.
    int id;
    missingId: {
      id = R.id.cb_complete_order_button;
      // Each assignment casts the found view to the declared type, so a view with the right id but
      // the wrong class throws ClassCastException instead of reaching the missing-view path.
      CapsuleButton cbCompleteOrderButton = rootView.findViewById(id);
      if (cbCompleteOrderButton == null) {
        break missingId;
      }

      // The root itself is the item container, so it is cast rather than looked up and has no null
      // check; a root that is not a ConstraintLayout fails here with ClassCastException, once the
      // button lookup has passed.
      ConstraintLayout chatOrdersOrderItem = (ConstraintLayout) rootView;

      id = R.id.debug_view_stub;
      ViewStub debugViewStub = rootView.findViewById(id);
      if (debugViewStub == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = rootView.findViewById(id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.ib_order_chat_button;
      ImageButton ibOrderChatButton = rootView.findViewById(id);
      if (ibOrderChatButton == null) {
        break missingId;
      }

      id = R.id.iv_order_cvs;
      ImageView ivOrderCvs = rootView.findViewById(id);
      if (ivOrderCvs == null) {
        break missingId;
      }

      id = R.id.middle_guideline;
      Guideline middleGuideline = rootView.findViewById(id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = rootView.findViewById(id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.three_view_image;
      ThreeViewImage threeViewImage = rootView.findViewById(id);
      if (threeViewImage == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = rootView.findViewById(id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.tv_order_escrow_alert;
      TextView tvOrderEscrowAlert = rootView.findViewById(id);
      if (tvOrderEscrowAlert == null) {
        break missingId;
      }

      id = R.id.tv_order_price;
      TextView tvOrderPrice = rootView.findViewById(id);
      if (tvOrderPrice == null) {
        break missingId;
      }

      id = R.id.tv_order_shipping_no;
      TextView tvOrderShippingNo = rootView.findViewById(id);
      if (tvOrderShippingNo == null) {
        break missingId;
      }

      id = R.id.tv_order_shipping_no_title;
      TextView tvOrderShippingNoTitle = rootView.findViewById(id);
      if (tvOrderShippingNoTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_status;
      TextView tvOrderStatus = rootView.findViewById(id);
      if (tvOrderStatus == null) {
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

      // Reached only if all sixteen lookups found a view; the root goes in twice, as rootView and
      // as chatOrdersOrderItem.
      return new AucListitemMyOrdersOrderRecordItemBinding((ConstraintLayout) rootView,
          cbCompleteOrderButton, chatOrdersOrderItem, debugViewStub, endGuideline,
          ibOrderChatButton, ivOrderCvs, middleGuideline, startGuideline, threeViewImage,
          topGuideline, tvOrderEscrowAlert, tvOrderPrice, tvOrderShippingNo, tvOrderShippingNoTitle,
          tvOrderStatus, tvOrderTarget, tvOrderTimestamp);
    }
    // getResourceName returns the package:id/entry form, so if tv_order_price were absent the
    // message would end in id/tv_order_price; because checks run in a fixed order, only the first
    // missing view is reported even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
