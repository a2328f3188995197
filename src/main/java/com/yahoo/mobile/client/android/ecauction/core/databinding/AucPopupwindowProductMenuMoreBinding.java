/*
 * Holds the product menu layout: a FrameLayout with six buttons for copy, delete, edit, off shelf,
 * on shelf and reopen. Either inflate method creates the tree and hands it to bind. bind resolves
 * the six buttons one at a time in that order. It returns a holder only when every button is
 * present, and otherwise throws naming the first missing ID. Callers reach the individual buttons
 * through the public final fields and reach the container through getRoot.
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

public final class AucPopupwindowProductMenuMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The six buttons are set once in the constructor and never change, so a holder always refers to
   * the same view instances.
   */
  @NonNull
  public final Button productItemMoreCopy;

  @NonNull
  public final Button productItemMoreDelete;

  @NonNull
  public final Button productItemMoreEdit;

  @NonNull
  public final Button productItemMoreOffShelf;

  @NonNull
  public final Button productItemMoreOnShelf;

  @NonNull
  public final Button productItemMoreReopen;

  /**
   * Private, so instances come only from bind after all six lookups have returned non-null
   * buttons.
   */
  private AucPopupwindowProductMenuMoreBinding(@NonNull FrameLayout rootView,
      @NonNull Button productItemMoreCopy, @NonNull Button productItemMoreDelete,
      @NonNull Button productItemMoreEdit, @NonNull Button productItemMoreOffShelf,
      @NonNull Button productItemMoreOnShelf, @NonNull Button productItemMoreReopen) {
    this.rootView = rootView;
    this.productItemMoreCopy = productItemMoreCopy;
    this.productItemMoreDelete = productItemMoreDelete;
    this.productItemMoreEdit = productItemMoreEdit;
    this.productItemMoreOffShelf = productItemMoreOffShelf;
    this.productItemMoreOnShelf = productItemMoreOnShelf;
    this.productItemMoreReopen = productItemMoreReopen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucPopupwindowProductMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back unattached and without layout params taken from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucPopupwindowProductMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root gets layout params that suit the
    // parent; addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_popupwindow_product_menu_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucPopupwindowProductMenuMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // The checks run copy, delete, edit, off shelf, on shelf, reopen. For example, if the first
    // three buttons are found but product_item_more_off_shelf is not, the last two are never
    // looked up and the exception names off shelf.
    missingId: {
      id = R.id.product_item_more_copy;
      Button productItemMoreCopy = rootView.findViewById(id);
      if (productItemMoreCopy == null) {
        break missingId;
      }

      id = R.id.product_item_more_delete;
      Button productItemMoreDelete = rootView.findViewById(id);
      if (productItemMoreDelete == null) {
        break missingId;
      }

      id = R.id.product_item_more_edit;
      Button productItemMoreEdit = rootView.findViewById(id);
      if (productItemMoreEdit == null) {
        break missingId;
      }

      id = R.id.product_item_more_off_shelf;
      Button productItemMoreOffShelf = rootView.findViewById(id);
      if (productItemMoreOffShelf == null) {
        break missingId;
      }

      id = R.id.product_item_more_on_shelf;
      Button productItemMoreOnShelf = rootView.findViewById(id);
      if (productItemMoreOnShelf == null) {
        break missingId;
      }

      id = R.id.product_item_more_reopen;
      Button productItemMoreReopen = rootView.findViewById(id);
      if (productItemMoreReopen == null) {
        break missingId;
      }

      // Reached only when all six buttons resolve; the cast requires the layout root to be a
      // FrameLayout.
      return new AucPopupwindowProductMenuMoreBinding((FrameLayout) rootView, productItemMoreCopy,
          productItemMoreDelete, productItemMoreEdit, productItemMoreOffShelf,
          productItemMoreOnShelf, productItemMoreReopen);
    }
    // id still holds the ID of the lookup that broke out of the block, and getResourceName turns
    // it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
