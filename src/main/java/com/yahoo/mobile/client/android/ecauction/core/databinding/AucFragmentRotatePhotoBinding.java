/*
 * Holds typed references to the four views of the photo rotation layout: three ImageViews and a
 * Space under a ConstraintLayout root. inflate creates the tree and hands it to bind. bind looks
 * up each view by id, stops at the first absent one and throws a NullPointerException naming it.
 * Otherwise it builds the binding, so every field of an instance is non-null.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentRotatePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRotateLeft;

  @NonNull
  public final ImageView ivRotatePhoto;

  @NonNull
  public final ImageView ivRotateRight;

  @NonNull
  public final Space spaceRotate;

  private AucFragmentRotatePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRotateLeft, @NonNull ImageView ivRotatePhoto,
      @NonNull ImageView ivRotateRight, @NonNull Space spaceRotate) {
    this.rootView = rootView;
    this.ivRotateLeft = ivRotateLeft;
    this.ivRotatePhoto = ivRotatePhoto;
    this.ivRotateRight = ivRotateRight;
    this.spaceRotate = spaceRotate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentRotatePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies LayoutParams for the inflated root. Attaching happens afterwards so bind
   * receives the layout root, and attachToParent true needs a non-null parent.
   */
  @NonNull
  public static AucFragmentRotatePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_rotate_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout only at the final return, so a root of another type
   * passes all four lookups and then fails with ClassCastException.
   */
  @NonNull
  public static AucFragmentRotatePhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_rotate_left;
      ImageView ivRotateLeft = rootView.findViewById(id);
      if (ivRotateLeft == null) {
        break missingId;
      }

      id = R.id.iv_rotate_photo;
      ImageView ivRotatePhoto = rootView.findViewById(id);
      if (ivRotatePhoto == null) {
        break missingId;
      }

      id = R.id.iv_rotate_right;
      ImageView ivRotateRight = rootView.findViewById(id);
      if (ivRotateRight == null) {
        break missingId;
      }

      id = R.id.space_rotate;
      Space spaceRotate = rootView.findViewById(id);
      if (spaceRotate == null) {
        break missingId;
      }

      return new AucFragmentRotatePhotoBinding((ConstraintLayout) rootView, ivRotateLeft,
          ivRotatePhoto, ivRotateRight, spaceRotate);
    }
    // Reached only via break. id then holds the first absent view's id in lookup order, for
    // example iv_rotate_photo when both it and space_rotate are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
