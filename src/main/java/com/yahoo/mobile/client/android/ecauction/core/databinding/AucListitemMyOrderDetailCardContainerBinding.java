/*
 * Binds the order-detail card container, a LinearLayout holding a LinearLayout body and a title
 * TextView. Both inflate overloads pass the new root to bind. bind resolves the body and then the
 * title by ID, and either returns a binding holding both or throws naming the absent one.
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

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemMyOrderDetailCardContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so callers get a container here. bind fails if the ID
   * tv_my_order_detail_card_body is missing.
   */
  @NonNull
  public final LinearLayout tvMyOrderDetailCardBody;

  @NonNull
  public final TextView tvMyOrderDetailCardTitle;

  private AucListitemMyOrderDetailCardContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tvMyOrderDetailCardBody,
      @NonNull TextView tvMyOrderDetailCardTitle) {
    this.rootView = rootView;
    this.tvMyOrderDetailCardBody = tvMyOrderDetailCardBody;
    this.tvMyOrderDetailCardTitle = tvMyOrderDetailCardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemMyOrderDetailCardContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemMyOrderDetailCardContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added only on request. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.auc_listitem_my_order_detail_card_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemMyOrderDetailCardContainerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_my_order_detail_card_body;
      LinearLayout tvMyOrderDetailCardBody = rootView.findViewById(id);
      if (tvMyOrderDetailCardBody == null) {
        break missingId;
      }

      id = R.id.tv_my_order_detail_card_title;
      TextView tvMyOrderDetailCardTitle = rootView.findViewById(id);
      if (tvMyOrderDetailCardTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new AucListitemMyOrderDetailCardContainerBinding((LinearLayout) rootView,
          tvMyOrderDetailCardBody, tvMyOrderDetailCardTitle);
    }
    // Example: if the body is found but tv_my_order_detail_card_title is not, id holds the title's
    // ID, so the message names the title. If the body is missing, the title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
