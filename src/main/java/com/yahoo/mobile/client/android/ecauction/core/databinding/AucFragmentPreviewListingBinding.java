/*
 * Holds typed references to the preview-listing layout's blur image, close image and RecyclerView
 * under a ConstraintLayout root. inflate builds the view tree and bind resolves the three children
 * by ID. bind constructs the binding only when all three are present and otherwise throws a
 * NullPointerException naming the missing ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentPreviewListingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPreviewListingBlur;

  @NonNull
  public final ImageView ivPreviewListingClose;

  @NonNull
  public final RecyclerView rvPreviewListing;

  private AucFragmentPreviewListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPreviewListingBlur, @NonNull ImageView ivPreviewListingClose,
      @NonNull RecyclerView rvPreviewListing) {
    this.rootView = rootView;
    this.ivPreviewListingBlur = ivPreviewListingBlur;
    this.ivPreviewListingClose = ivPreviewListingClose;
    this.rvPreviewListing = rvPreviewListing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPreviewListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPreviewListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so inflate returns the layout root itself. Adding it to parent
    // afterwards gives the same attachment while keeping that root for bind.
    View root = inflater.inflate(R.layout.auc_fragment_preview_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPreviewListingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Checks run blur, then close, then list. If both images are missing, only the blur ID is
    // reported because the first break ends the block.
    missingId: {
      id = R.id.iv_preview_listing_blur;
      ImageView ivPreviewListingBlur = rootView.findViewById(id);
      if (ivPreviewListingBlur == null) {
        break missingId;
      }

      id = R.id.iv_preview_listing_close;
      ImageView ivPreviewListingClose = rootView.findViewById(id);
      if (ivPreviewListingClose == null) {
        break missingId;
      }

      id = R.id.rv_preview_listing;
      RecyclerView rvPreviewListing = rootView.findViewById(id);
      if (rvPreviewListing == null) {
        break missingId;
      }

      // Casting assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new AucFragmentPreviewListingBinding((ConstraintLayout) rootView, ivPreviewListingBlur,
          ivPreviewListingClose, rvPreviewListing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
