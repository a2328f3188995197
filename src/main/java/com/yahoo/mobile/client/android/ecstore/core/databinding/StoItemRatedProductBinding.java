/*
 * Wraps the sto_item_rated_product layout, holding its FrameLayout root and twelve required child
 * views, among them two StoReviewStarsView instances, a StoGridPhotoLayout, an edit Button and
 * several text fields. Callers either inflate a fresh tree or pass an existing one to bind; both
 * routes check every child before the binding is built. Construction is all or nothing: the first
 * absent ID, taken in declaration order, ends the scan with a NullPointerException that carries
 * that resource's name.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoGridPhotoLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoReviewStarsView;

public final class StoItemRatedProductBinding implements ViewBinding {
  /**
   * Only exposed through getRoot; bind supplies it by casting its argument, so the layout root has
   * to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoReviewStarsView animateRatingStars;

  @NonNull
  public final FrameLayout animateRatingStarsContainer;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final TextView disableEdit;

  @NonNull
  public final StoGridPhotoLayout gridPhoto;

  @NonNull
  public final FrameLayout productInfo;

  @NonNull
  public final CardView ratedCardContainer;

  @NonNull
  public final FrameLayout ratingContainer;

  @NonNull
  public final TextView ratingDescription;

  @NonNull
  public final StoReviewStarsView ratingStars;

  @NonNull
  public final TextView usefulCount;

  private StoItemRatedProductBinding(@NonNull FrameLayout rootView,
      @NonNull StoReviewStarsView animateRatingStars,
      @NonNull FrameLayout animateRatingStarsContainer, @NonNull Button btnEdit,
      @NonNull TextView commentCount, @NonNull TextView disableEdit,
      @NonNull StoGridPhotoLayout gridPhoto, @NonNull FrameLayout productInfo,
      @NonNull CardView ratedCardContainer, @NonNull FrameLayout ratingContainer,
      @NonNull TextView ratingDescription, @NonNull StoReviewStarsView ratingStars,
      @NonNull TextView usefulCount) {
    this.rootView = rootView;
    this.animateRatingStars = animateRatingStars;
    this.animateRatingStarsContainer = animateRatingStarsContainer;
    this.btnEdit = btnEdit;
    this.commentCount = commentCount;
    this.disableEdit = disableEdit;
    this.gridPhoto = gridPhoto;
    this.productInfo = productInfo;
    this.ratedCardContainer = ratedCardContainer;
    this.ratingContainer = ratingContainer;
    this.ratingDescription = ratingDescription;
    this.ratingStars = ratingStars;
    this.usefulCount = usefulCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemRatedProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller is responsible for adding getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemRatedProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose, and attaching is handled by the branch below, which dereferences
    // parent; a null parent with attachToParent true throws there before bind runs.
    View root = inflater.inflate(R.layout.sto_item_rated_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemRatedProductBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for any absent view: each check breaks out with id
    // already set to the ID just searched. With the first six views present and product_info
    // absent, control reaches the throw with id equal to R.id.product_info.
    missingId: {
      id = R.id.animate_rating_stars;
      StoReviewStarsView animateRatingStars = rootView.findViewById(id);
      if (animateRatingStars == null) {
        break missingId;
      }

      id = R.id.animate_rating_stars_container;
      FrameLayout animateRatingStarsContainer = rootView.findViewById(id);
      if (animateRatingStarsContainer == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      Button btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = rootView.findViewById(id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.disable_edit;
      TextView disableEdit = rootView.findViewById(id);
      if (disableEdit == null) {
        break missingId;
      }

      id = R.id.grid_photo;
      StoGridPhotoLayout gridPhoto = rootView.findViewById(id);
      if (gridPhoto == null) {
        break missingId;
      }

      id = R.id.product_info;
      FrameLayout productInfo = rootView.findViewById(id);
      if (productInfo == null) {
        break missingId;
      }

      id = R.id.rated_card_container;
      CardView ratedCardContainer = rootView.findViewById(id);
      if (ratedCardContainer == null) {
        break missingId;
      }

      id = R.id.rating_container;
      FrameLayout ratingContainer = rootView.findViewById(id);
      if (ratingContainer == null) {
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

      id = R.id.useful_count;
      TextView usefulCount = rootView.findViewById(id);
      if (usefulCount == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views, which is what lets every
      // field be declared NonNull.
      return new StoItemRatedProductBinding((FrameLayout) rootView, animateRatingStars,
          animateRatingStarsContainer, btnEdit, commentCount, disableEdit, gridPhoto, productInfo,
          ratedCardContainer, ratingContainer, ratingDescription, ratingStars, usefulCount);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
