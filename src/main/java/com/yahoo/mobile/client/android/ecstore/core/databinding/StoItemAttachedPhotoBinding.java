/*
 * Binds the attached photo layout: a FrameLayout root holding an ECSuperImageView and a TextView,
 * kept in attachedPhoto and spotPointCount. inflate builds the layout and calls bind. bind looks
 * up the image first and the text second, and creates the binding only when both exist.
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

// The binding class for the sto_item_attached_photo.xml

public final class StoItemAttachedPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView attachedPhoto;

  @NonNull
  public final TextView spotPointCount;

  private StoItemAttachedPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull ECSuperImageView attachedPhoto, @NonNull TextView spotPointCount) {
    this.rootView = rootView;
    this.attachedPhoto = attachedPhoto;
    this.spotPointCount = spotPointCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemAttachedPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemAttachedPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added to parent afterwards, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_attached_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemAttachedPhotoBinding bind(@NonNull View rootView) {
    int id;
    // A null result from either lookup jumps past the return with id holding the missing ID, so
    // the error names the first absent view.
    missingId: {
      id = R.id.attached_photo;
      ECSuperImageView attachedPhoto = rootView.findViewById(id);
      if (attachedPhoto == null) {
        break missingId;
      }

      id = R.id.spot_point_count;
      TextView spotPointCount = rootView.findViewById(id);
      if (spotPointCount == null) {
        break missingId;
      }

      // The fields keep the views found in this one tree. Calling bind on another tree gives a
      // separate binding with that tree's views.
      return new StoItemAttachedPhotoBinding((FrameLayout) rootView, attachedPhoto, spotPointCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
