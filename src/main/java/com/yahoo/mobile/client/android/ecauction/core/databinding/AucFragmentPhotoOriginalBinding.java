/*
 * Binds a layout that consists of a single ImageView, exposing it both as the root and as
 * ivOriginalPhoto. There are no children to look up, so bind only checks the root for null and
 * casts it.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentPhotoOriginalBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * The same object as rootView, not a child view.
   */
  @NonNull
  public final ImageView ivOriginalPhoto;

  private AucFragmentPhotoOriginalBinding(@NonNull ImageView rootView,
      @NonNull ImageView ivOriginalPhoto) {
    this.rootView = rootView;
    this.ivOriginalPhoto = ivOriginalPhoto;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPhotoOriginalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPhotoOriginalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_photo_original, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPhotoOriginalBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing id to report, so the only failure named here is a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ImageView.
    ImageView ivOriginalPhoto = (ImageView) rootView;

    return new AucFragmentPhotoOriginalBinding((ImageView) rootView, ivOriginalPhoto);
  }
}
