/*
 * Binds the album photo layout, whose root is a StoRectangularFrameLayout holding one
 * ECSuperImageView. inflate creates the layout and hands it to bind, which finds the photo view
 * and wraps both the root and the photo in a new binding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRectangularFrameLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

// The binding class for the sto_item_album_photo.xml

public final class StoItemAlbumPhotoBinding implements ViewBinding {
  @NonNull
  private final StoRectangularFrameLayout rootView;

  @NonNull
  public final ECSuperImageView photo;

  private StoItemAlbumPhotoBinding(@NonNull StoRectangularFrameLayout rootView,
      @NonNull ECSuperImageView photo) {
    this.rootView = rootView;
    this.photo = photo;
  }

  @Override
  @NonNull
  public StoRectangularFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemAlbumPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is built without layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemAlbumPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_item_album_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemAlbumPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only this one lookup, the exception below can only name R.id.photo.
      id = R.id.photo;
      ECSuperImageView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      // getRoot later returns this same object typed as StoRectangularFrameLayout, so callers can
      // use its own methods without casting.
      return new StoItemAlbumPhotoBinding((StoRectangularFrameLayout) rootView, photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
