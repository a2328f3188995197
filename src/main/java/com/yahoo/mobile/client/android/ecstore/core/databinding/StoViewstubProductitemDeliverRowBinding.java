/*
 * Holds the views of a delivery-row layout: a FrameLayout root with six required children (a
 * divider, a truck image, a free-delivery-limit text and three store images). inflate builds the
 * tree and passes it to bind. bind finds all six children in a fixed order, then casts the root
 * and calls the private constructor. Any child that is not found stops binding with a
 * NullPointerException naming its id. No instance ever has a null field.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoViewstubProductitemDeliverRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View productitemDeliverBottomDivider;

  @NonNull
  public final ImageView productitemDeliverTruck;

  @NonNull
  public final ImageView productitemFamilyMart;

  /**
   * The only text view among the six children; the other non-divider children are image views.
   */
  @NonNull
  public final TextView productitemFreeDeliverLimit;

  @NonNull
  public final ImageView productitemHilifeStore;

  @NonNull
  public final ImageView productitemSevenStore;

  private StoViewstubProductitemDeliverRowBinding(@NonNull FrameLayout rootView,
      @NonNull View productitemDeliverBottomDivider, @NonNull ImageView productitemDeliverTruck,
      @NonNull ImageView productitemFamilyMart, @NonNull TextView productitemFreeDeliverLimit,
      @NonNull ImageView productitemHilifeStore, @NonNull ImageView productitemSevenStore) {
    this.rootView = rootView;
    this.productitemDeliverBottomDivider = productitemDeliverBottomDivider;
    this.productitemDeliverTruck = productitemDeliverTruck;
    this.productitemFamilyMart = productitemFamilyMart;
    this.productitemFreeDeliverLimit = productitemFreeDeliverLimit;
    this.productitemHilifeStore = productitemHilifeStore;
    this.productitemSevenStore = productitemSevenStore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoViewstubProductitemDeliverRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoViewstubProductitemDeliverRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so the inflater only uses parent for layout params;
    // attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.sto_viewstub_productitem_deliver_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoViewstubProductitemDeliverRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups run in declaration order, divider first and the three store images last. For
      // example, if only the final image is absent, five lookups succeed and the message names the
      // last id checked.
      View productitemDeliverBottomDivider = rootView.findViewById(R.id.productitem_deliver_bottom_divider);
      if (productitemDeliverBottomDivider == null) {
        id = R.id.productitem_deliver_bottom_divider;
        break missingId;
      }

      // A view under this id that is not an ImageView throws ClassCastException on assignment,
      // before any null check.
      ImageView productitemDeliverTruck = rootView.findViewById(R.id.productitem_deliver_truck);
      if (productitemDeliverTruck == null) {
        id = R.id.productitem_deliver_truck;
        break missingId;
      }

      ImageView productitemFamilyMart = rootView.findViewById(R.id.productitem_family_mart);
      if (productitemFamilyMart == null) {
        id = R.id.productitem_family_mart;
        break missingId;
      }

      // findViewById searches the whole tree under the root, so this text view may sit at any
      // depth, not only as a direct child.
      TextView productitemFreeDeliverLimit = rootView.findViewById(R.id.productitem_free_deliver_limit);
      if (productitemFreeDeliverLimit == null) {
        id = R.id.productitem_free_deliver_limit;
        break missingId;
      }

      ImageView productitemHilifeStore = rootView.findViewById(R.id.productitem_hilife_store);
      if (productitemHilifeStore == null) {
        id = R.id.productitem_hilife_store;
        break missingId;
      }

      ImageView productitemSevenStore = rootView.findViewById(R.id.productitem_seven_store);
      if (productitemSevenStore == null) {
        id = R.id.productitem_seven_store;
        break missingId;
      }

      // Cast only after all six lookups succeed; a root that is not a FrameLayout then throws
      // ClassCastException.
      return new StoViewstubProductitemDeliverRowBinding((FrameLayout) rootView,
          productitemDeliverBottomDivider, productitemDeliverTruck, productitemFamilyMart,
          productitemFreeDeliverLimit, productitemHilifeStore, productitemSevenStore);
    }
    // Reached only through a break, with id set just before it, so the message names the first of
    // the six ids that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
