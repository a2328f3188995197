/*
 * Binds the single-image new-arrival item layout: inflate builds the tree, bind resolves its one
 * required UriImageView by ID, and the ConstraintLayout root serves both as getRoot's result and
 * as newArrivalsItemContainer.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * A view binding class for R.layout.auc_landing_page_new_arrival_item_from_favorite_sellers_single.
 */
public final class AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView image;

  /**
   * Same object as rootView, because bind assigns the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout newArrivalsItemContainer;

  private AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding(
      @NonNull ConstraintLayout rootView, @NonNull UriImageView image,
      @NonNull ConstraintLayout newArrivalsItemContainer) {
    this.rootView = rootView;
    this.image = image;
    this.newArrivalsItemContainer = newArrivalsItemContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds the root itself when attachToParent is true, which needs a
    // non-null parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.auc_landing_page_new_arrival_item_from_favorite_sellers_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding bind(
      @NonNull View rootView) {
    // On a missing view, id holds its resource ID for the error message.
    int id;
    // Only image is looked up, so R.id.image is the only ID that can appear in the missing-view
    // message.
    missingId: {
      id = R.id.image;
      UriImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after image was
      // already found.
      ConstraintLayout newArrivalsItemContainer = (ConstraintLayout) rootView;

      return new AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding((ConstraintLayout) rootView,
          image, newArrivalsItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
