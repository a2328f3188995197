/*
 * Wraps a product row used for batch deletion from a collection. The ConstraintLayout root holds
 * an image, location and title text views, a MaterialCheckBox for selecting the item, and an
 * included price block. Inflation ends in bind, which finds each child by id in a fixed order. The
 * price block is found as a plain View and then bound through StoProductPriceForSmallCardBinding,
 * so its own children are reached through the priceContainer field. The first missing id stops
 * binding with a NullPointerException naming it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemProductCollectionBatchDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECSuperImageView listitemProductlistImage;

  @NonNull
  public final TextView listitemProductlistLocation;

  @NonNull
  public final MaterialCheckBox listitemProductlistSelectDelete;

  @NonNull
  public final TextView listitemProductlistTitle;

  /**
   * Holds the nested binding, not the view; the price view itself is that binding's root.
   */
  @NonNull
  public final StoProductPriceForSmallCardBinding priceContainer;

  private StoItemProductCollectionBatchDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECSuperImageView listitemProductlistImage,
      @NonNull TextView listitemProductlistLocation,
      @NonNull MaterialCheckBox listitemProductlistSelectDelete,
      @NonNull TextView listitemProductlistTitle,
      @NonNull StoProductPriceForSmallCardBinding priceContainer) {
    this.rootView = rootView;
    this.listitemProductlistImage = listitemProductlistImage;
    this.listitemProductlistLocation = listitemProductlistLocation;
    this.listitemProductlistSelectDelete = listitemProductlistSelectDelete;
    this.listitemProductlistTitle = listitemProductlistTitle;
    this.priceContainer = priceContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductCollectionBatchDeleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductCollectionBatchDeleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params are built from it; adding the view depends on
    // attachToParent below.
    View root = inflater.inflate(R.layout.sto_item_product_collection_batch_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductCollectionBatchDeleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      id = R.id.listitem_productlist_image;
      ECSuperImageView listitemProductlistImage = rootView.findViewById(id);
      if (listitemProductlistImage == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_location;
      TextView listitemProductlistLocation = rootView.findViewById(id);
      if (listitemProductlistLocation == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_select_delete;
      MaterialCheckBox listitemProductlistSelectDelete = rootView.findViewById(id);
      if (listitemProductlistSelectDelete == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_title;
      TextView listitemProductlistTitle = rootView.findViewById(id);
      if (listitemProductlistTitle == null) {
        break missingId;
      }

      id = R.id.price_container;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View priceContainer = rootView.findViewById(id);
      if (priceContainer == null) {
        break missingId;
      }
      // The nested bind runs only after the container is found. Any exception it throws leaves
      // this method directly, without passing through the missing-id message below.
      StoProductPriceForSmallCardBinding binding_priceContainer = StoProductPriceForSmallCardBinding.bind(priceContainer);

      return new StoItemProductCollectionBatchDeleteBinding((ConstraintLayout) rootView,
          listitemProductlistImage, listitemProductlistLocation, listitemProductlistSelectDelete,
          listitemProductlistTitle, binding_priceContainer);
    }
    // Example: if the checkbox id is absent, id was last set to
    // R.id.listitem_productlist_select_delete, so the message ends with that entry's resource
    // name. Lookups after it, such as the title and price container, never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
