/*
 * Holds typed references to the child views of one photo-unit layout under a ConstraintLayout
 * root. Both inflate overloads funnel into bind, which looks each child up by ID in a fixed order.
 * The binding is built only when every child is found, and the first missing one aborts with an
 * exception naming it.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.CircleStamp;
import com.yahoo.mobile.client.android.ecauction.ui.RoundedProgressBar;

public final class AucMainpostImageUnitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleStamp circleStamp;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final RoundedProgressBar progressBar;

  @NonNull
  public final FrameLayout resendTouchArea;

  private AucMainpostImageUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleStamp circleStamp, @NonNull ImageView ivDelete, @NonNull ImageView ivPhoto,
      @NonNull RoundedProgressBar progressBar, @NonNull FrameLayout resendTouchArea) {
    this.rootView = rootView;
    this.circleStamp = circleStamp;
    this.ivDelete = ivDelete;
    this.ivPhoto = ivPhoto;
    this.progressBar = progressBar;
    this.resendTouchArea = resendTouchArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMainpostImageUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the unit detached with no parent, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMainpostImageUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the unit's own root. When the flag is set,
    // the unit is added to parent afterwards, and parent must then not be null.
    View root = inflater.inflate(R.layout.auc_mainpost_image_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMainpostImageUnitBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order below, and id is overwritten before each one, so after a break
    // it still holds the ID whose view was null. For example, if circle_stamp and iv_delete exist
    // but iv_photo does not, the error names iv_photo.
    missingId: {
      id = R.id.circle_stamp;
      CircleStamp circleStamp = (CircleStamp) rootView.findViewById(id);
      if (circleStamp == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = (ImageView) rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = (ImageView) rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.progressBar;
      RoundedProgressBar progressBar = (RoundedProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resend_touch_area;
      FrameLayout resendTouchArea = (FrameLayout) rootView.findViewById(id);
      if (resendTouchArea == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, and any other root type throws
      // ClassCastException here.
      return new AucMainpostImageUnitBinding((ConstraintLayout) rootView, circleStamp, ivDelete,
          ivPhoto, progressBar, resendTouchArea);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
