/*
 * Wraps the sto_item_rating_order layout, whose root is a CardView rather than a plain layout, and
 * holds eleven required child views, including a StoGridPhotoLayout, an ECSuperImageView, a Button
 * and six TextViews. Inflating always leads into bind, which finds each child by ID in declaration
 * order and constructs the binding only when none is missing. A missing view produces a
 * NullPointerException naming the first absent ID.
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
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemRatingOrderBinding implements ViewBinding {
  /**
   * getRoot returns this as a CardView, matching the cast in bind, so the layout's root element
   * must be a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final StoGridPhotoLayout gridPhoto;

  @NonNull
  public final FrameLayout orderContent;

  @NonNull
  public final Button ratingButton;

  @NonNull
  public final FrameLayout ratingCompleteContainer;

  @NonNull
  public final TextView ratingCompleteCount;

  @NonNull
  public final ECSuperImageView storeIcon;

  @NonNull
  public final FrameLayout storeInfoContainer;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView storeRating;

  @NonNull
  public final TextView transactionId;

  @NonNull
  public final TextView unratedCount;

  private StoItemRatingOrderBinding(@NonNull CardView rootView,
      @NonNull StoGridPhotoLayout gridPhoto, @NonNull FrameLayout orderContent,
      @NonNull Button ratingButton, @NonNull FrameLayout ratingCompleteContainer,
      @NonNull TextView ratingCompleteCount, @NonNull ECSuperImageView storeIcon,
      @NonNull FrameLayout storeInfoContainer, @NonNull TextView storeName,
      @NonNull TextView storeRating, @NonNull TextView transactionId,
      @NonNull TextView unratedCount) {
    this.rootView = rootView;
    this.gridPhoto = gridPhoto;
    this.orderContent = orderContent;
    this.ratingButton = ratingButton;
    this.ratingCompleteContainer = ratingCompleteContainer;
    this.ratingCompleteCount = ratingCompleteCount;
    this.storeIcon = storeIcon;
    this.storeInfoContainer = storeInfoContainer;
    this.storeName = storeName;
    this.storeRating = storeRating;
    this.transactionId = transactionId;
    this.unratedCount = unratedCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemRatingOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is used, so the returned root has to be added to a container
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemRatingOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added by addView
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.sto_item_rating_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemRatingOrderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the first ID whose view is
    // absent. If grid_photo and order_content exist but rating_button does not, the exception
    // names rating_button and the later IDs are never checked.
    missingId: {
      id = R.id.grid_photo;
      StoGridPhotoLayout gridPhoto = rootView.findViewById(id);
      if (gridPhoto == null) {
        break missingId;
      }

      id = R.id.order_content;
      FrameLayout orderContent = rootView.findViewById(id);
      if (orderContent == null) {
        break missingId;
      }

      id = R.id.rating_button;
      Button ratingButton = rootView.findViewById(id);
      if (ratingButton == null) {
        break missingId;
      }

      id = R.id.rating_complete_container;
      FrameLayout ratingCompleteContainer = rootView.findViewById(id);
      if (ratingCompleteContainer == null) {
        break missingId;
      }

      id = R.id.rating_complete_count;
      TextView ratingCompleteCount = rootView.findViewById(id);
      if (ratingCompleteCount == null) {
        break missingId;
      }

      id = R.id.store_icon;
      ECSuperImageView storeIcon = rootView.findViewById(id);
      if (storeIcon == null) {
        break missingId;
      }

      id = R.id.store_info_container;
      FrameLayout storeInfoContainer = rootView.findViewById(id);
      if (storeInfoContainer == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_rating;
      TextView storeRating = rootView.findViewById(id);
      if (storeRating == null) {
        break missingId;
      }

      id = R.id.transaction_id;
      TextView transactionId = rootView.findViewById(id);
      if (transactionId == null) {
        break missingId;
      }

      id = R.id.unrated_count;
      TextView unratedCount = rootView.findViewById(id);
      if (unratedCount == null) {
        break missingId;
      }

      // Every one of the eleven views was found before this point; the cast fails with
      // ClassCastException if the root passed in is not a CardView.
      return new StoItemRatingOrderBinding((CardView) rootView, gridPhoto, orderContent,
          ratingButton, ratingCompleteContainer, ratingCompleteCount, storeIcon,
          storeInfoContainer, storeName, storeRating, transactionId, unratedCount);
    }
    // Builds the message from the resource name of id, which the failed lookup left in place.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
