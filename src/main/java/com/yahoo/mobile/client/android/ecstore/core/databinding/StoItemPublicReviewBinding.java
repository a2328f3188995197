/*
 * Binds the public review item to typed fields. The item is a FrameLayout whose children include a
 * rated card, a product image, star rating and description views, a photo grid, and a comment and
 * like count text. inflate produces the layout and passes it to bind. bind checks six ids in a
 * fixed order and throws naming the first id not found, so any binding it returns has every field
 * set.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoGridPhotoLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoReviewStarsView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemPublicReviewBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to FrameLayout, so the layout must have a
   * FrameLayout at its top.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView commentAndLikeCount;

  @NonNull
  public final StoGridPhotoLayout gridPhoto;

  @NonNull
  public final ECSuperImageView productImage;

  /**
   * Looked up by id like the other children; unlike the root, it is a CardView found inside the
   * FrameLayout.
   */
  @NonNull
  public final CardView ratedCardContainer;

  @NonNull
  public final TextView ratingDescription;

  @NonNull
  public final StoReviewStarsView ratingStars;

  /**
   * Used only by bind, once all six children have been found.
   */
  private StoItemPublicReviewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView commentAndLikeCount, @NonNull StoGridPhotoLayout gridPhoto,
      @NonNull ECSuperImageView productImage, @NonNull CardView ratedCardContainer,
      @NonNull TextView ratingDescription, @NonNull StoReviewStarsView ratingStars) {
    this.rootView = rootView;
    this.commentAndLikeCount = commentAndLikeCount;
    this.gridPhoto = gridPhoto;
    this.productImage = productImage;
    this.ratedCardContainer = ratedCardContainer;
    this.ratingDescription = ratingDescription;
    this.ratingStars = ratingStars;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemPublicReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since addView is called on it.
   */
  @NonNull
  public static StoItemPublicReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the review item's own root while parent still supplies layout
    // params; attaching happens just below if requested.
    View root = inflater.inflate(R.layout.sto_item_public_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemPublicReviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups follow this order. With grid_photo and rating_stars both absent, the message names
      // grid_photo.
      id = R.id.comment_and_like_count;
      TextView commentAndLikeCount = rootView.findViewById(id);
      if (commentAndLikeCount == null) {
        break missingId;
      }

      id = R.id.grid_photo;
      StoGridPhotoLayout gridPhoto = rootView.findViewById(id);
      if (gridPhoto == null) {
        break missingId;
      }

      id = R.id.product_image;
      ECSuperImageView productImage = rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.rated_card_container;
      CardView ratedCardContainer = rootView.findViewById(id);
      if (ratedCardContainer == null) {
        break missingId;
      }

      id = R.id.rating_description;
      TextView ratingDescription = rootView.findViewById(id);
      if (ratingDescription == null) {
        break missingId;
      }

      id = R.id.rating_stars;
      StoReviewStarsView ratingStars = rootView.findViewById(id);
      if (ratingStars == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a FrameLayout.
      return new StoItemPublicReviewBinding((FrameLayout) rootView, commentAndLikeCount, gridPhoto,
          productImage, ratedCardContainer, ratingDescription, ratingStars);
    }
    // Reached only after a break. The resource name of the failed id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
