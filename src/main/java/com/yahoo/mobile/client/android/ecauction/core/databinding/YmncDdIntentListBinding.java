/*
 * Binds a card layout whose root is a CardView containing a constraint layout, two image views and
 * a nested image card. Both inflate forms return through bind, which casts the root first and then
 * looks up the four children by ID in a fixed order. The first absent child ends the lookups and
 * triggers an exception naming its resource, so no partly filled binding is returned. The card
 * field and the root refer to the same view.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncDdIntentListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The root CardView itself, not a child found by ID.
   */
  @NonNull
  public final CardView ymncIntentDdCard;

  @NonNull
  public final ConstraintLayout ymncIntentDdContainer;

  @NonNull
  public final MNCUriImageView ymncIntentDdDescImage;

  @NonNull
  public final MNCUriImageView ymncIntentDdProductImage;

  @NonNull
  public final CardView ymncSrpProductImageContainer;

  private YmncDdIntentListBinding(@NonNull CardView rootView, @NonNull CardView ymncIntentDdCard,
      @NonNull ConstraintLayout ymncIntentDdContainer, @NonNull MNCUriImageView ymncIntentDdDescImage,
      @NonNull MNCUriImageView ymncIntentDdProductImage, @NonNull CardView ymncSrpProductImageContainer) {
    this.rootView = rootView;
    this.ymncIntentDdCard = ymncIntentDdCard;
    this.ymncIntentDdContainer = ymncIntentDdContainer;
    this.ymncIntentDdDescImage = ymncIntentDdDescImage;
    this.ymncIntentDdProductImage = ymncIntentDdProductImage;
    this.ymncSrpProductImageContainer = ymncSrpProductImageContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static YmncDdIntentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YmncDdIntentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent still provides layout params for the root.
    View root = inflater.inflate(R.layout.ymnc_dd_intent_list, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YmncDdIntentListBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a CardView throws ClassCastException
    // even if every child is present.
    CardView ymncIntentDdCard = (CardView) rootView;

    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Children are checked container, description image, product image, then inner card; this
      // order sets which ID is reported when several are missing.
      id = R.id.ymnc_intent_dd_container;
      ConstraintLayout ymncIntentDdContainer = rootView.findViewById(id);
      if (ymncIntentDdContainer == null) {
        break missingId;
      }

      id = R.id.ymnc_intent_dd_desc_image;
      MNCUriImageView ymncIntentDdDescImage = rootView.findViewById(id);
      if (ymncIntentDdDescImage == null) {
        break missingId;
      }

      id = R.id.ymnc_intent_dd_product_image;
      MNCUriImageView ymncIntentDdProductImage = rootView.findViewById(id);
      if (ymncIntentDdProductImage == null) {
        break missingId;
      }

      id = R.id.ymnc_srp_product_image_container;
      // This inner CardView is a distinct child found by ID, unlike ymncIntentDdCard, which is the
      // root.
      CardView ymncSrpProductImageContainer = rootView.findViewById(id);
      if (ymncSrpProductImageContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as ymncIntentDdCard.
      return new YmncDdIntentListBinding((CardView) rootView, ymncIntentDdCard, ymncIntentDdContainer,
          ymncIntentDdDescImage, ymncIntentDdProductImage, ymncSrpProductImageContainer);
    }
    // For example, if the container and both images are found but ymnc_srp_product_image_container
    // is not, id still holds that ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
