/*
 * Binds a layout holding a play icon, a YouTubeThumbnailView and a mask view inside a root
 * FrameLayout. bind resolves each child by id under the root and builds the instance through the
 * private constructor. Both inflate overloads inflate the layout and end in bind, so no instance
 * exists without all three views.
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

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutProductImageYoutubeThumbnailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final YouTubeThumbnailView ivThumbnail;

  @NonNull
  public final View ivVideoThumbnailMask;

  private ShpLayoutProductImageYoutubeThumbnailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPlay, @NonNull YouTubeThumbnailView ivThumbnail,
      @NonNull View ivVideoThumbnailMask) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.ivThumbnail = ivThumbnail;
    this.ivVideoThumbnailMask = ivVideoThumbnailMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutProductImageYoutubeThumbnailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutProductImageYoutubeThumbnailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets parent shape the root's layout params without
    // adding it. The optional addView follows and needs parent to be non-null.
    View root = inflater.inflate(R.layout.shp_layout_product_image_youtube_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutProductImageYoutubeThumbnailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      // findViewById is generic, so the result is cast to YouTubeThumbnailView on assignment. A
      // view of another type under this id throws ClassCastException rather than taking the break.
      YouTubeThumbnailView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_video_thumbnail_mask;
      View ivVideoThumbnailMask = rootView.findViewById(id);
      if (ivVideoThumbnailMask == null) {
        break missingId;
      }

      return new ShpLayoutProductImageYoutubeThumbnailBinding((FrameLayout) rootView, ivPlay,
          ivThumbnail, ivVideoThumbnailMask);
    }
    // id still holds the last id tried, which is the one that was missing; for example,
    // iv_video_thumbnail_mask when only the first two lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
