/*
 * Binds a four-image new-arrival item: a ConstraintLayout root with horizontal and vertical
 * Guidelines and four UriImageViews named by corner. inflate produces the root and passes it to
 * bind, which can also be called on an existing root. bind looks up the six children in a fixed
 * order (bottom images, then guidelines, then top images), stops at the first absent one and
 * throws with its resource name. The root is stored both as rootView and as
 * newArrivalsItemContainer.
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

public final class AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView bottomLeftImage;

  @NonNull
  public final UriImageView bottomRightImage;

  /**
   * Both guidelines are required: bind treats them like the images and throws if either id is
   * absent.
   */
  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineVertical;

  /**
   * Not a child view: bind assigns the root itself, so this field equals what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout newArrivalsItemContainer;

  @NonNull
  public final UriImageView topLeftImage;

  @NonNull
  public final UriImageView topRightImage;

  private AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding(
      @NonNull ConstraintLayout rootView, @NonNull UriImageView bottomLeftImage,
      @NonNull UriImageView bottomRightImage, @NonNull Guideline guidelineHorizontal,
      @NonNull Guideline guidelineVertical, @NonNull ConstraintLayout newArrivalsItemContainer,
      @NonNull UriImageView topLeftImage, @NonNull UriImageView topRightImage) {
    this.rootView = rootView;
    this.bottomLeftImage = bottomLeftImage;
    this.bottomRightImage = bottomRightImage;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineVertical = guidelineVertical;
    this.newArrivalsItemContainer = newArrivalsItemContainer;
    this.topLeftImage = topLeftImage;
    this.topRightImage = topRightImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no container, the root is returned unattached and no layout params from a parent are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false keeps parent-derived layout params, and addView attaches the
    // view afterwards. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.auc_landing_page_new_arrival_item_from_favorite_sellers_quadruple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding bind(
      @NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order of lookups decides which id an error names. If bottom_right_image and
    // top_left_image are both absent, bind stops at bottom_right_image because it is looked up
    // first, and top_left_image is never checked.
    missingId: {
      id = R.id.bottom_left_image;
      UriImageView bottomLeftImage = rootView.findViewById(id);
      if (bottomLeftImage == null) {
        break missingId;
      }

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

      // A cast rather than a lookup: a root that is not a ConstraintLayout throws
      // ClassCastException here, after the four lookups before it succeed, instead of
      // NullPointerException.
      ConstraintLayout newArrivalsItemContainer = (ConstraintLayout) rootView;

      id = R.id.top_left_image;
      UriImageView topLeftImage = rootView.findViewById(id);
      if (topLeftImage == null) {
        break missingId;
      }

      id = R.id.top_right_image;
      UriImageView topRightImage = rootView.findViewById(id);
      if (topRightImage == null) {
        break missingId;
      }

      // Every argument has been checked non-null by this point, which matches the @NonNull fields.
      return new AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding(
          (ConstraintLayout) rootView, bottomLeftImage, bottomRightImage, guidelineHorizontal,
          guidelineVertical, newArrivalsItemContainer, topLeftImage, topRightImage);
    }
    // getResourceName gives the id's full name, so the message identifies the layout id instead of
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
