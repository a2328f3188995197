/*
 * Binds the three-image new-arrival item layout. inflate creates the tree from its layout
 * resource, and bind looks up the left, top-right and bottom-right UriImageView slots plus one
 * horizontal and one vertical Guideline, then passes them to the private constructor. The
 * ConstraintLayout root is returned by getRoot and is also exposed as newArrivalsItemContainer;
 * the instance keeps no other state.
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

/**
 * A view binding class for R.layout.auc_landing_page_new_arrival_item_from_favorite_sellers_triple.
 */
public final class AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView bottomRightImage;

  /**
   * Guidelines are still required views: a layout missing either one makes bind throw.
   */
  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final UriImageView leftImage;

  /**
   * The root view itself, not a separate child found by ID.
   */
  @NonNull
  public final ConstraintLayout newArrivalsItemContainer;

  @NonNull
  public final UriImageView topRightImage;

  private AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding(
      @NonNull ConstraintLayout rootView, @NonNull UriImageView bottomRightImage,
      @NonNull Guideline guidelineHorizontal, @NonNull Guideline guidelineVertical,
      @NonNull UriImageView leftImage, @NonNull ConstraintLayout newArrivalsItemContainer,
      @NonNull UriImageView topRightImage) {
    this.rootView = rootView;
    this.bottomRightImage = bottomRightImage;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineVertical = guidelineVertical;
    this.leftImage = leftImage;
    this.newArrivalsItemContainer = newArrivalsItemContainer;
    this.topRightImage = topRightImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when asked, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.auc_landing_page_new_arrival_item_from_favorite_sellers_triple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding bind(
      @NonNull View rootView) {
    // On a missing view, id holds its resource ID for the error message.
    int id;
    // Lookup order is bottom_right_image, guideline_horizontal, guideline_vertical, left_image,
    // top_right_image. bind stops at the first null and reports only that ID; for example, a
    // layout missing both left_image and top_right_image names only left_image.
    missingId: {
      id = R.id.bottom_right_image;
      UriImageView bottomRightImage = rootView.findViewById(id);
      if (bottomRightImage == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal;
      Guideline guidelineHorizontal = rootView.findViewById(id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = rootView.findViewById(id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.left_image;
      UriImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      // The cast runs before top_right_image is checked, so a root that is not a ConstraintLayout
      // raises ClassCastException even when every child is present.
      ConstraintLayout newArrivalsItemContainer = (ConstraintLayout) rootView;

      id = R.id.top_right_image;
      UriImageView topRightImage = rootView.findViewById(id);
      if (topRightImage == null) {
        break missingId;
      }

      return new AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding((ConstraintLayout) rootView,
          bottomRightImage, guidelineHorizontal, guidelineVertical, leftImage,
          newArrivalsItemContainer, topRightImage);
    }
    // Converts the numeric ID to its resource name so the NullPointerException message shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
