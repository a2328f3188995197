/*
 * Binds the small board product card layout to typed references for its root frame, product image,
 * name, rank, favorite button, new-item label and a nested price binding. Callers either inflate
 * the layout through one of the two inflate methods, which both end in bind, or pass an already
 * inflated view straight to bind. bind looks up each child by id in a fixed order and stops at the
 * first one it cannot find. It then turns that id into a resource name for the exception message.
 * Every field is set once in the private constructor, so an instance exists only when all required
 * views were found.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.AddProductCollectionButton;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

@SuppressWarnings("NullableProblems")
public final class StoItemBoardProductSmallBinding implements ViewBinding {
  /**
   * Same view object as boardProductCardContainer, since bind passes the root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout boardProductCardContainer;

  @NonNull
  public final ECSuperImageView boardProductImage;

  @NonNull
  public final TextView boardProductName;

  @NonNull
  public final TextView boardProductRank;

  @NonNull
  public final AddProductCollectionButton favoriteButton;

  @NonNull
  public final TextView newItem;

  /**
   * A nested binding over the price layout rather than a plain view, so its own children are
   * reached through it.
   */
  @NonNull
  public final StoProductPriceForSmallCardBinding priceContainer;

  private StoItemBoardProductSmallBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout boardProductCardContainer, @NonNull ECSuperImageView boardProductImage,
      @NonNull TextView boardProductName, @NonNull TextView boardProductRank,
      @NonNull AddProductCollectionButton favoriteButton, @NonNull TextView newItem,
      @NonNull StoProductPriceForSmallCardBinding priceContainer) {
    this.rootView = rootView;
    this.boardProductCardContainer = boardProductCardContainer;
    this.boardProductImage = boardProductImage;
    this.boardProductName = boardProductName;
    this.boardProductRank = boardProductRank;
    this.favoriteButton = favoriteButton;
    this.newItem = newItem;
    this.priceContainer = priceContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemBoardProductSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params derived from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemBoardProductSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build the root's layout params from
    // parent, and attaching is left to the step below. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.sto_item_board_product_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("nullness")
  public static StoItemBoardProductSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root itself serves as the card container, so no lookup is made. A root that is not a
      // FrameLayout fails this cast with ClassCastException.
      FrameLayout boardProductCardContainer = (FrameLayout) rootView;

      id = R.id.board_product_image;
      ECSuperImageView boardProductImage = rootView.findViewById(id);
      if (boardProductImage == null) {
        break missingId;
      }

      id = R.id.board_product_name;
      TextView boardProductName = rootView.findViewById(id);
      if (boardProductName == null) {
        break missingId;
      }

      id = R.id.board_product_rank;
      TextView boardProductRank = rootView.findViewById(id);
      if (boardProductRank == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      AddProductCollectionButton favoriteButton = rootView.findViewById(id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.new_item;
      TextView newItem = rootView.findViewById(id);
      if (newItem == null) {
        break missingId;
      }

      id = R.id.price_container;
      View priceContainer = rootView.findViewById(id);
      if (priceContainer == null) {
        break missingId;
      }
      // Runs only after the container view is found, so the nested bind sees a view that every
      // sibling check before it has already passed.
      StoProductPriceForSmallCardBinding binding_priceContainer = StoProductPriceForSmallCardBinding.bind(priceContainer);

      return new StoItemBoardProductSmallBinding((FrameLayout) rootView, boardProductCardContainer,
          boardProductImage, boardProductName, boardProductRank, favoriteButton, newItem,
          binding_priceContainer);
    }
    // Example: if image, name and rank are found but favorite_button is not, id still holds
    // R.id.favorite_button here. The message then names that entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
