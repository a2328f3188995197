/*
 * Wraps a tutorial step layout under a FrameLayout root, exposing title and description TextViews,
 * an ECSuperImageView, a StoIndicatorLayout and a Button. inflate defers to bind, which looks up
 * the five ids in the order description, image, indicator, next button, title and builds the
 * binding only when all are found; otherwise a NullPointerException names the first missing id.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoIndicatorLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoImageSearchTutorialLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView stepDescription;

  @NonNull
  public final ECSuperImageView stepImage;

  /**
   * Bound as its own type, so the view with this id must be a StoIndicatorLayout or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StoIndicatorLayout stepIndicator;

  @NonNull
  public final Button stepNextButton;

  @NonNull
  public final TextView stepTitle;

  private StoImageSearchTutorialLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView stepDescription, @NonNull ECSuperImageView stepImage,
      @NonNull StoIndicatorLayout stepIndicator, @NonNull Button stepNextButton,
      @NonNull TextView stepTitle) {
    this.rootView = rootView;
    this.stepDescription = stepDescription;
    this.stepImage = stepImage;
    this.stepIndicator = stepIndicator;
    this.stepNextButton = stepNextButton;
    this.stepTitle = stepTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoImageSearchTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoImageSearchTutorialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attachment is done separately below;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_image_search_tutorial_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoImageSearchTutorialLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error message.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both step_description and step_title are
      // absent, the error names step_description.
      id = R.id.step_description;
      TextView stepDescription = rootView.findViewById(id);
      if (stepDescription == null) {
        break missingId;
      }

      id = R.id.step_image;
      ECSuperImageView stepImage = rootView.findViewById(id);
      if (stepImage == null) {
        break missingId;
      }

      id = R.id.step_indicator;
      StoIndicatorLayout stepIndicator = rootView.findViewById(id);
      if (stepIndicator == null) {
        break missingId;
      }

      id = R.id.step_next_button;
      Button stepNextButton = rootView.findViewById(id);
      if (stepNextButton == null) {
        break missingId;
      }

      id = R.id.step_title;
      TextView stepTitle = rootView.findViewById(id);
      if (stepTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the FrameLayout cast fails with
      // ClassCastException if the root has another type.
      return new StoImageSearchTutorialLayoutBinding((FrameLayout) rootView, stepDescription,
          stepImage, stepIndicator, stepNextButton, stepTitle);
    }
    // Resolved through the root view's own Resources, so no Context argument is needed to build
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
