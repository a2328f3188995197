/*
 * Binds the quintuple new-arrival item layout. inflate builds the view tree from its layout
 * resource, and bind finds each required child by ID and passes them all to the private
 * constructor, so every public field is set once and is non-null afterwards. Five UriImageView
 * slots and four Guideline views are held. The ConstraintLayout root is both what getRoot returns
 * and newArrivalsItemContainer, and the instance keeps no other state.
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
 * A view binding class for R.layout.auc_landing_page_new_arrival_item_from_favorite_sellers_quintuple.
 */
public final class AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding implements ViewBinding {
  /**
   * The inflated layout root, and the same object that newArrivalsItemContainer holds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView bottomLeftImage;

  @NonNull
  public final UriImageView bottomRightImage;

  /**
   * Guidelines are looked up like the images, so a layout that lacks any of the four makes bind
   * throw.
   */
  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final Guideline guidelineVerticalLeft;

  @NonNull
  public final Guideline guidelineVerticalMiddle;

  @NonNull
  public final Guideline guidelineVerticalRight;

  @NonNull
  public final UriImageView leftImage;

  /**
   * bind does not search for this view: it assigns the root itself, so this equals what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout newArrivalsItemContainer;

  @NonNull
  public final UriImageView topLeftImage;

  @NonNull
  public final UriImageView topRightImage;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding(
      @NonNull ConstraintLayout rootView, @NonNull UriImageView bottomLeftImage,
      @NonNull UriImageView bottomRightImage, @NonNull Guideline guidelineHorizontal,
      @NonNull Guideline guidelineVerticalLeft, @NonNull Guideline guidelineVerticalMiddle,
      @NonNull Guideline guidelineVerticalRight, @NonNull UriImageView leftImage,
      @NonNull ConstraintLayout newArrivalsItemContainer, @NonNull UriImageView topLeftImage,
      @NonNull UriImageView topRightImage) {
    this.rootView = rootView;
    this.bottomLeftImage = bottomLeftImage;
    this.bottomRightImage = bottomRightImage;
    this.guidelineHorizontal = guidelineHorizontal;
    this.guidelineVerticalLeft = guidelineVerticalLeft;
    this.guidelineVerticalMiddle = guidelineVerticalMiddle;
    this.guidelineVerticalRight = guidelineVerticalRight;
    this.leftImage = leftImage;
    this.newArrivalsItemContainer = newArrivalsItemContainer;
    this.topLeftImage = topLeftImage;
    this.topRightImage = topRightImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand afterwards, so parent still supplies
    // layout params; when attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.auc_landing_page_new_arrival_item_from_favorite_sellers_quintuple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in a fixed order, from bottom_left_image to top_right_image. The first
   * one that findViewById returns null for is named in the thrown NullPointerException, and later
   * ones are never checked.
   */
  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding bind(
      @NonNull View rootView) {
    // On a missing view, id holds its resource ID for the error message.
    int id;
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

      id = R.id.guideline_vertical_left;
      Guideline guidelineVerticalLeft = rootView.findViewById(id);
      if (guidelineVerticalLeft == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_middle;
      Guideline guidelineVerticalMiddle = rootView.findViewById(id);
      if (guidelineVerticalMiddle == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_right;
      Guideline guidelineVerticalRight = rootView.findViewById(id);
      if (guidelineVerticalRight == null) {
        break missingId;
      }

      id = R.id.left_image;
      UriImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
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

      return new AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding((ConstraintLayout) rootView,
          bottomLeftImage, bottomRightImage, guidelineHorizontal, guidelineVerticalLeft,
          guidelineVerticalMiddle, guidelineVerticalRight, leftImage, newArrivalsItemContainer,
          topLeftImage, topRightImage);
    }
    // Reached only through break. getResourceName turns the numeric ID into its package:type/entry
    // name, so the message names the missing view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
