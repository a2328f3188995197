/*
 * Binds the video-play layout, a `FrameLayout` holding a play icon, a thumbnail image and a mask
 * view. `inflate` builds the tree and `bind` resolves the three children by id before the private
 * constructor stores them. A missing child stops binding with an exception naming its id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class AucItemPageVideoPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ECSuperImageView ivThumbnail;

  /**
   * Plain `View` type, so this id may belong to any kind of view in the layout.
   */
  @NonNull
  public final View ivVideoThumbnailMask;

  private AucItemPageVideoPlayBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPlay,
      @NonNull ECSuperImageView ivThumbnail, @NonNull View ivVideoThumbnailMask) {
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
  public static AucItemPageVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucItemPageVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` is used for layout params only. Attaching, if requested, is done by `addView`, so
    // `bind` still gets this layout's root. `attachToParent` true with a null `parent` throws
    // `NullPointerException`.
    View root = inflater.inflate(R.layout.auc_item_page_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucItemPageVideoPlayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ECSuperImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_video_thumbnail_mask;
      View ivVideoThumbnailMask = rootView.findViewById(id);
      if (ivVideoThumbnailMask == null) {
        break missingId;
      }

      // The `FrameLayout` cast runs only after all three lookups succeed. A root of another type
      // therefore raises `ClassCastException` instead of the missing-id error.
      return new AucItemPageVideoPlayBinding((FrameLayout) rootView, ivPlay, ivThumbnail,
          ivVideoThumbnailMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
