/*
 * Binds the views of the sto_fragment_image_search_crop layout to typed, non-null fields. Both
 * inflate overloads inflate the layout and call bind. bind finds eight children by ID, throws a
 * NullPointerException naming the first one missing, and otherwise casts the root to
 * RelativeLayout and builds the binding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ImageSearchTutorialLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoCropImageView;

public final class StoFragmentImageSearchCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout cropActionContainer;

  /**
   * The lookup in bind casts to StoCropImageView. The layout must therefore declare that class, or
   * a subclass, for crop_image.
   */
  @NonNull
  public final StoCropImageView cropImage;

  @NonNull
  public final LinearLayout cropImageReminder;

  @NonNull
  public final TextView cropInfo;

  /**
   * Resolved through android.R.id.progress. Because an inflated ViewStub leaves the tree, bind has
   * to run before this stub is inflated.
   */
  @NonNull
  public final ViewStub progress;

  @NonNull
  public final ImageSearchTutorialLayout tutorialLayout;

  private StoFragmentImageSearchCropBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnDone,
      @NonNull LinearLayout cropActionContainer, @NonNull StoCropImageView cropImage,
      @NonNull LinearLayout cropImageReminder, @NonNull TextView cropInfo,
      @NonNull ViewStub progress, @NonNull ImageSearchTutorialLayout tutorialLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.cropActionContainer = cropActionContainer;
    this.cropImage = cropImage;
    this.cropImageReminder = cropImageReminder;
    this.cropInfo = cropInfo;
    this.progress = progress;
    this.tutorialLayout = tutorialLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentImageSearchCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentImageSearchCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching happens below, so the returned
    // root is the inflated view and never the parent.
    View root = inflater.inflate(R.layout.sto_fragment_image_search_crop, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentImageSearchCropBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.crop_action_container;
      LinearLayout cropActionContainer = rootView.findViewById(id);
      if (cropActionContainer == null) {
        break missingId;
      }

      id = R.id.crop_image;
      StoCropImageView cropImage = rootView.findViewById(id);
      if (cropImage == null) {
        break missingId;
      }

      id = R.id.crop_image_reminder;
      LinearLayout cropImageReminder = rootView.findViewById(id);
      if (cropImageReminder == null) {
        break missingId;
      }

      id = R.id.crop_info;
      TextView cropInfo = rootView.findViewById(id);
      if (cropInfo == null) {
        break missingId;
      }

      id = android.R.id.progress;
      ViewStub progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tutorial_layout;
      ImageSearchTutorialLayout tutorialLayout = rootView.findViewById(id);
      if (tutorialLayout == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all eight
      // lookups have passed.
      return new StoFragmentImageSearchCropBinding((RelativeLayout) rootView, btnCancel, btnDone,
          cropActionContainer, cropImage, cropImageReminder, cropInfo, progress, tutorialLayout);
    }
    // Names the first missing ID in the lookup order, which runs from btn_cancel to
    // tutorial_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
