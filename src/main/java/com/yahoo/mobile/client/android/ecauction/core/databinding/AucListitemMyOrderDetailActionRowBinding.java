/*
 * Binds the order-detail action row, a ConstraintLayout holding a capsule action button and a
 * description text. bind looks up the button, takes the root itself as the container field, then
 * looks up the description. It throws with the name of the first missing ID. The container field
 * and getRoot return the same view.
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

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucListitemMyOrderDetailActionRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton aucCapsuleBtnOrderAction;

  /**
   * Refers to the root ConstraintLayout, not to a child found by ID.
   */
  @NonNull
  public final ConstraintLayout clOrderDetailActionContainer;

  @NonNull
  public final TextView tvOrderDetailActionDesc;

  private AucListitemMyOrderDetailActionRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton aucCapsuleBtnOrderAction,
      @NonNull ConstraintLayout clOrderDetailActionContainer,
      @NonNull TextView tvOrderDetailActionDesc) {
    this.rootView = rootView;
    this.aucCapsuleBtnOrderAction = aucCapsuleBtnOrderAction;
    this.clOrderDetailActionContainer = clOrderDetailActionContainer;
    this.tvOrderDetailActionDesc = tvOrderDetailActionDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemMyOrderDetailActionRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemMyOrderDetailActionRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.auc_listitem_my_order_detail_action_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemMyOrderDetailActionRowBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.auc_capsule_btn_order_action;
      // The button is checked first, so a layout missing both views reports
      // auc_capsule_btn_order_action.
      CapsuleButton aucCapsuleBtnOrderAction = rootView.findViewById(id);
      if (aucCapsuleBtnOrderAction == null) {
        break missingId;
      }

      // This cast happens between the two lookups and leaves id unchanged. If the root is not a
      // ConstraintLayout, a ClassCastException is thrown here, before the description lookup.
      ConstraintLayout clOrderDetailActionContainer = (ConstraintLayout) rootView;

      id = R.id.tv_order_detail_action_desc;
      TextView tvOrderDetailActionDesc = rootView.findViewById(id);
      if (tvOrderDetailActionDesc == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as clOrderDetailActionContainer.
      return new AucListitemMyOrderDetailActionRowBinding((ConstraintLayout) rootView,
          aucCapsuleBtnOrderAction, clOrderDetailActionContainer, tvOrderDetailActionDesc);
    }
    // Example: if the button is found but tv_order_detail_action_desc is not, id holds
    // R.id.tv_order_detail_action_desc, so the message names the description view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
