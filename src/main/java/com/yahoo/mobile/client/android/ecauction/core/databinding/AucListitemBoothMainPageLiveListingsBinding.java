/*
 * Binds the auc_listitem_booth_main_page_live_listings layout, a ConstraintLayout root with three
 * FrameLayout slots named left, middle and right. Both inflate overloads funnel into bind, which
 * finds each slot by id and builds the binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first slot it could not find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemBoothMainPageLiveListingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout left;

  @NonNull
  public final FrameLayout middle;

  @NonNull
  public final FrameLayout right;

  private AucListitemBoothMainPageLiveListingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout left, @NonNull FrameLayout middle, @NonNull FrameLayout right) {
    this.rootView = rootView;
    this.left = left;
    this.middle = middle;
    this.right = right;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemBoothMainPageLiveListingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemBoothMainPageLiveListingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_listitem_booth_main_page_live_listings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemBoothMainPageLiveListingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run left, middle, right, and a break leaves id set to the slot that failed, so if
    // middle and right are both absent the message names middle only.
    missingId: {
      id = R.id.left;
      FrameLayout left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.middle;
      FrameLayout middle = rootView.findViewById(id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.right;
      FrameLayout right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException rather than with the missing-view error.
      return new AucListitemBoothMainPageLiveListingsBinding((ConstraintLayout) rootView, left,
          middle, right);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
