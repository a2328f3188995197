/*
 * Binds the photo-crop screen's layout to typed fields: a LinearLayout root holding a crop content
 * frame and an included toolbar. inflate creates the tree from
 * R.layout.sto_activity_rating_photo_crop and passes it to bind. bind checks crop_image_content
 * first and toolbar second, and throws with the resource name of the first one that is missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoActivityRatingPhotoCropBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cropImageContent;

  /**
   * Nested binding for the included toolbar rather than the toolbar view itself.
   */
  @NonNull
  public final StoToolbarBinding toolbar;

  private StoActivityRatingPhotoCropBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cropImageContent, @NonNull StoToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cropImageContent = cropImageContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityRatingPhotoCropBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityRatingPhotoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams to the inflater; attaching is done below and requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_activity_rating_photo_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityRatingPhotoCropBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported below.
    int id;
    missingId: {
      id = R.id.crop_image_content;
      FrameLayout cropImageContent = rootView.findViewById(id);
      if (cropImageContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapped only after the null check, so StoToolbarBinding.bind never receives a null view
      // from this method.
      StoToolbarBinding binding_toolbar = StoToolbarBinding.bind(toolbar);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new StoActivityRatingPhotoCropBinding((LinearLayout) rootView, cropImageContent,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
