/*
 * Binds the rating photo crop layout: a crop image view, cancel and done buttons, their container,
 * a reminder row and a progress view stub, all under a FrameLayout root. Callers either inflate
 * the layout through one of the two inflate overloads or pass an existing tree straight to bind.
 * Both paths reach bind, which checks six ids in a fixed order and throws on the first one it
 * cannot find. A returned holder therefore has every field non-null.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoCropImageView;

public final class StoFragmentRatingPhotoCropBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout cropActionContainer;

  @NonNull
  public final StoCropImageView cropImage;

  @NonNull
  public final LinearLayout cropImageReminder;

  /**
   * The stub comes from the platform id android.R.id.progress, not the app's R. Inflating a
   * ViewStub replaces it in the hierarchy, so this field keeps pointing at the stub and not at the
   * inflated view.
   */
  @NonNull
  public final ViewStub progress;

  private StoFragmentRatingPhotoCropBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnDone,
      @NonNull LinearLayout cropActionContainer, @NonNull StoCropImageView cropImage,
      @NonNull LinearLayout cropImageReminder, @NonNull ViewStub progress) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.cropActionContainer = cropActionContainer;
    this.cropImage = cropImage;
    this.cropImageReminder = cropImageReminder;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentRatingPhotoCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the returned root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentRatingPhotoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root, and attaching is a separate addView
    // step, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_fragment_rating_photo_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentRatingPhotoCropBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the one
      // checked first, e.g. btn_cancel before btn_done.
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

      // This id belongs to the platform, so if the stub is absent the message reads
      // android:id/progress and not an app-package name.
      id = android.R.id.progress;
      ViewStub progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; any other type throws ClassCastException, and only
      // after all six lookups have passed.
      return new StoFragmentRatingPhotoCropBinding((FrameLayout) rootView, btnCancel, btnDone,
          cropActionContainer, cropImage, cropImageReminder, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
