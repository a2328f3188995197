/*
 * Binds the large board product card. Its CardView root holds a product image, name, rank,
 * favorite button, new-item label, and price, lowest price and price tag texts with their
 * LinearLayout container. inflate builds the layout and calls bind, which takes the root itself as
 * the card container and then looks up nine children by ID in a fixed order. The binding is
 * created only when every lookup succeeds; otherwise bind throws with the name of the first ID it
 * failed to find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.AddProductCollectionButton;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

// The binding class for the sto_item_board_product_large.xml

public final class StoItemBoardProductLargeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView object as rootView, since bind takes it from the root rather than
   * by a lookup.
   */
  @NonNull
  public final CardView boardProductCardContainer;

  @NonNull
  public final ECSuperImageView boardProductImage;

  @NonNull
  public final TextView boardProductName;

  @NonNull
  public final TextView boardProductRank;

  /**
   * Typed as AddProductCollectionButton. If the view found under this ID is of another type, the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AddProductCollectionButton favoriteButton;

  @NonNull
  public final TextView listitemProductlistLowestPrice;

  @NonNull
  public final TextView listitemProductlistPrice;

  @NonNull
  public final LinearLayout listitemProductlistPriceContainer;

  @NonNull
  public final TextView listitemProductlistPriceTag;

  @NonNull
  public final TextView newItem;

  private StoItemBoardProductLargeBinding(@NonNull CardView rootView,
      @NonNull CardView boardProductCardContainer, @NonNull ECSuperImageView boardProductImage,
      @NonNull TextView boardProductName, @NonNull TextView boardProductRank,
      @NonNull AddProductCollectionButton favoriteButton,
      @NonNull TextView listitemProductlistLowestPrice,
      @NonNull TextView listitemProductlistPrice,
      @NonNull LinearLayout listitemProductlistPriceContainer,
      @NonNull TextView listitemProductlistPriceTag, @NonNull TextView newItem) {
    this.rootView = rootView;
    this.boardProductCardContainer = boardProductCardContainer;
    this.boardProductImage = boardProductImage;
    this.boardProductName = boardProductName;
    this.boardProductRank = boardProductRank;
    this.favoriteButton = favoriteButton;
    this.listitemProductlistLowestPrice = listitemProductlistLowestPrice;
    this.listitemProductlistPrice = listitemProductlistPrice;
    this.listitemProductlistPriceContainer = listitemProductlistPriceContainer;
    this.listitemProductlistPriceTag = listitemProductlistPriceTag;
    this.newItem = newItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemBoardProductLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemBoardProductLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the card root itself. It is added
    // to parent only afterwards and only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_board_product_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemBoardProductLargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup and no null check here: the root is cast to CardView and used as the container.
      // A root of another type throws ClassCastException before any child is checked.
      CardView boardProductCardContainer = (CardView) rootView;

      // From here on, each ID is stored in id before its lookup. The first null result breaks out
      // with id still holding that ID.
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

      id = R.id.listitem_productlist_lowest_price;
      TextView listitemProductlistLowestPrice = rootView.findViewById(id);
      if (listitemProductlistLowestPrice == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_price;
      TextView listitemProductlistPrice = rootView.findViewById(id);
      if (listitemProductlistPrice == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_price_container;
      LinearLayout listitemProductlistPriceContainer = rootView.findViewById(id);
      if (listitemProductlistPriceContainer == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_price_tag;
      TextView listitemProductlistPriceTag = rootView.findViewById(id);
      if (listitemProductlistPriceTag == null) {
        break missingId;
      }

      // Checked last, so if both R.id.new_item and an earlier ID are missing, the exception names
      // the earlier one.
      id = R.id.new_item;
      TextView newItem = rootView.findViewById(id);
      if (newItem == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as boardProductCardContainer, so getRoot and that
      // field return the same card.
      return new StoItemBoardProductLargeBinding((CardView) rootView, boardProductCardContainer,
          boardProductImage, boardProductName, boardProductRank, favoriteButton,
          listitemProductlistLowestPrice, listitemProductlistPrice,
          listitemProductlistPriceContainer, listitemProductlistPriceTag, newItem);
    }
    // Turns the numeric ID into its resource name for the message, which the NullPointerException
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
