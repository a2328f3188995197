/*
 * Binds the order-action footer layout, a LinearLayout root with two text views, to typed fields.
 * inflate builds the layout and hands the root to bind. bind looks up the detail text before the
 * title text and throws NullPointerException naming the first one not found; only when both exist
 * does it build the instance.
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

public final class AucListitemOrderActionFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOrderActionFooterDetail;

  @NonNull
  public final TextView tvOrderActionFooterTitle;

  private AucListitemOrderActionFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOrderActionFooterDetail, @NonNull TextView tvOrderActionFooterTitle) {
    this.rootView = rootView;
    this.tvOrderActionFooterDetail = tvOrderActionFooterDetail;
    this.tvOrderActionFooterTitle = tvOrderActionFooterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemOrderActionFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemOrderActionFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params fit the parent while bind still
    // receives the layout's own root; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.auc_listitem_order_action_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemOrderActionFooterBinding bind(@NonNull View rootView) {
    // If the detail view is missing, id still holds its id when the break leaves the block, so the
    // message names tv_order_action_footer_detail even if the title is missing too.
    int id;
    missingId: {
      id = R.id.tv_order_action_footer_detail;
      TextView tvOrderActionFooterDetail = rootView.findViewById(id);
      if (tvOrderActionFooterDetail == null) {
        break missingId;
      }

      id = R.id.tv_order_action_footer_title;
      TextView tvOrderActionFooterTitle = rootView.findViewById(id);
      if (tvOrderActionFooterTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new AucListitemOrderActionFooterBinding((LinearLayout) rootView,
          tvOrderActionFooterDetail, tvOrderActionFooterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
