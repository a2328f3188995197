/*
 * Holds the order detail menu layout: a FrameLayout with three buttons for the advanced, order
 * action and rating entries. Either inflate method builds the tree and passes it to bind. bind
 * resolves the three buttons in that fixed order and either returns a holder with all of them set
 * or throws an exception naming the first missing ID. getRoot gives back the FrameLayout that bind
 * received.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucPopupwindowOrderDetailMenuMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnOrderDetailAdvanced;

  @NonNull
  public final Button btnOrderDetailOrderAction;

  @NonNull
  public final Button btnOrderDetailRating;

  private AucPopupwindowOrderDetailMenuMoreBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnOrderDetailAdvanced, @NonNull Button btnOrderDetailOrderAction,
      @NonNull Button btnOrderDetailRating) {
    this.rootView = rootView;
    this.btnOrderDetailAdvanced = btnOrderDetailAdvanced;
    this.btnOrderDetailOrderAction = btnOrderDetailOrderAction;
    this.btnOrderDetailRating = btnOrderDetailRating;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucPopupwindowOrderDetailMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucPopupwindowOrderDetailMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the root is attached separately by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_popupwindow_order_detail_menu_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucPopupwindowOrderDetailMenuMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Lookups run advanced, then order action, then rating. If only btn_order_detail_rating is
    // absent, the first two lookups succeed and the exception names the rating ID.
    missingId: {
      id = R.id.btn_order_detail_advanced;
      Button btnOrderDetailAdvanced = rootView.findViewById(id);
      if (btnOrderDetailAdvanced == null) {
        break missingId;
      }

      id = R.id.btn_order_detail_order_action;
      Button btnOrderDetailOrderAction = rootView.findViewById(id);
      if (btnOrderDetailOrderAction == null) {
        break missingId;
      }

      id = R.id.btn_order_detail_rating;
      Button btnOrderDetailRating = rootView.findViewById(id);
      if (btnOrderDetailRating == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a FrameLayout fails the
      // cast with ClassCastException.
      return new AucPopupwindowOrderDetailMenuMoreBinding((FrameLayout) rootView, btnOrderDetailAdvanced, btnOrderDetailOrderAction, btnOrderDetailRating);
    }
    // getResourceName turns the failed numeric ID into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
