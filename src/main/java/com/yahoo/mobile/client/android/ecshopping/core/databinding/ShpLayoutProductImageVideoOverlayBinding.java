/*
 * Binds a layout of a play icon, a URLImageView thumbnail and a mask view under a root
 * FrameLayout. bind looks each child up by id and passes them, with the root, to the private
 * constructor. The inflate overloads inflate the layout and then call bind, so every instance
 * passes through bind's checks.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpLayoutProductImageVideoOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final URLImageView ivThumbnail;

  @NonNull
  public final View ivVideoMask;

  private ShpLayoutProductImageVideoOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPlay, @NonNull URLImageView ivThumbnail, @NonNull View ivVideoMask) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.ivThumbnail = ivThumbnail;
    this.ivVideoMask = ivVideoMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutProductImageVideoOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutProductImageVideoOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can derive layout params. Attaching is left to the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_layout_product_image_video_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutProductImageVideoOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_play;
      // Lookups run in field order, so when several views are missing the error names iv_play
      // before iv_thumbnail before iv_video_mask.
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      URLImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_video_mask;
      View ivVideoMask = rootView.findViewById(id);
      if (ivVideoMask == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed; a root that is not a FrameLayout
      // fails here with ClassCastException.
      return new ShpLayoutProductImageVideoOverlayBinding((FrameLayout) rootView, ivPlay,
          ivThumbnail, ivVideoMask);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
