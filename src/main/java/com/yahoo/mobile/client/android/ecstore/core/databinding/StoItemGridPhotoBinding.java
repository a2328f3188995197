/*
 * Binds the sto_item_grid_photo layout, rooted at a FrameLayout, to a photo view and a text view
 * for a new-product count. The inflate overloads create the tree and delegate to bind, which
 * requires both children and throws on the first one that is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemGridPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView gridPhoto;

  @NonNull
  public final TextView newProductCount;

  private StoItemGridPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull ECSuperImageView gridPhoto, @NonNull TextView newProductCount) {
    this.rootView = rootView;
    this.gridPhoto = gridPhoto;
    this.newProductCount = newProductCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemGridPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemGridPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done separately below. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_grid_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemGridPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.grid_photo;
      ECSuperImageView gridPhoto = rootView.findViewById(id);
      if (gridPhoto == null) {
        break missingId;
      }

      // This lookup is reached only after grid_photo was found. If it fails, id now holds
      // new_product_count, so the error names that ID rather than the photo.
      id = R.id.new_product_count;
      TextView newProductCount = rootView.findViewById(id);
      if (newProductCount == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other root passed to bind throws
      // ClassCastException here.
      return new StoItemGridPhotoBinding((FrameLayout) rootView, gridPhoto, newProductCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
