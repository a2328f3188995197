/*
 * Binds a two-image new-arrival item: a ConstraintLayout root with a Guideline and left and right
 * UriImageViews. inflate builds the layout and then calls bind. bind checks guideline, left_image
 * and right_image by id in that order and throws naming the first one missing. The root doubles as
 * newArrivalsItemContainer, so that field and getRoot return the same view.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper that is never drawn, yet its id must still be present
   * or bind throws.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final UriImageView leftImage;

  @NonNull
  public final ConstraintLayout newArrivalsItemContainer;

  @NonNull
  public final UriImageView rightImage;

  private AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding(
      @NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull UriImageView leftImage, @NonNull ConstraintLayout newArrivalsItemContainer,
      @NonNull UriImageView rightImage) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.leftImage = leftImage;
    this.newArrivalsItemContainer = newArrivalsItemContainer;
    this.rightImage = rightImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching is deferred. addView runs only for
    // attachToParent true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_landing_page_new_arrival_item_from_favorite_sellers_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding bind(
      @NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup leaves its id in id before leaving the block. If left_image is missing,
    // guideline has already been found and right_image is never looked up.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.left_image;
      UriImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      // A cast replaces the lookup for the container, so no id is set for it. Because it sits
      // between the left and right lookups, it can throw ClassCastException only after the
      // guideline and left image have both been found.
      ConstraintLayout newArrivalsItemContainer = (ConstraintLayout) rootView;

      id = R.id.right_image;
      UriImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      return new AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding(
          (ConstraintLayout) rootView, guideline, leftImage, newArrivalsItemContainer, rightImage);
    }
    // Turns the held id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
