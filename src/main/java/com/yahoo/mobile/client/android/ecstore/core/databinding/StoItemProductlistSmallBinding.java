/*
 * Builds a typed handle to the views of the small product-list card layout, following the same
 * inflate-then-bind path as the large card. bind looks up seventeen IDs in a fixed order. One of
 * them, price_container, is not stored as a view: it is wrapped in its own nested binding before
 * the remaining lookups continue. Unlike the large card, the ad background is a ConstraintLayout,
 * the restricted mask is an ImageView, and two Guidelines and a Space are also held.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.AddProductCollectionButton;
import com.yahoo.mobile.client.android.ecstore.ui.ItemCardReviewLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoreNameRow;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * bind casts the root to CardView, so the layout's top element must be a CardView.
 */
public final class StoItemProductlistSmallBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout adHighlightBackground;

  @NonNull
  public final TextView adTag;

  @NonNull
  public final ImageButton addtocartButton;

  @NonNull
  public final AddProductCollectionButton favoriteButton;

  @NonNull
  public final ItemCardReviewLayout itemCardReviewLayout;

  /**
   * Guideline is a ConstraintLayout helper that positions other views. It is held here like any
   * other view, and right below is handled the same way.
   */
  @NonNull
  public final Guideline left;

  @NonNull
  public final TextView listitemProductlistBuyers;

  @NonNull
  public final ECSuperImageView listitemProductlistImage;

  @NonNull
  public final TextView listitemProductlistLocation;

  @NonNull
  public final TextView listitemProductlistStoreName;

  @NonNull
  public final StoreNameRow listitemProductlistStoreNamerow;

  @NonNull
  public final TextView listitemProductlistStoreRating;

  @NonNull
  public final TextView listitemProductlistTitle;

  /**
   * This is a binding object, not a view. It is built by bind from the view with ID
   * price_container, and the price views inside that container are reached through it.
   */
  @NonNull
  public final StoProductPriceForSmallCardBinding priceContainer;

  /**
   * A Space takes up layout room but draws nothing.
   */
  @NonNull
  public final Space ratingPlaceholder;

  @NonNull
  public final ImageView restrictedItemMask;

  @NonNull
  public final Guideline right;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null.
   */
  private StoItemProductlistSmallBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout adHighlightBackground, @NonNull TextView adTag,
      @NonNull ImageButton addtocartButton, @NonNull AddProductCollectionButton favoriteButton,
      @NonNull ItemCardReviewLayout itemCardReviewLayout, @NonNull Guideline left,
      @NonNull TextView listitemProductlistBuyers,
      @NonNull ECSuperImageView listitemProductlistImage,
      @NonNull TextView listitemProductlistLocation,
      @NonNull TextView listitemProductlistStoreName,
      @NonNull StoreNameRow listitemProductlistStoreNamerow,
      @NonNull TextView listitemProductlistStoreRating,
      @NonNull TextView listitemProductlistTitle,
      @NonNull StoProductPriceForSmallCardBinding priceContainer,
      @NonNull Space ratingPlaceholder, @NonNull ImageView restrictedItemMask,
      @NonNull Guideline right) {
    this.rootView = rootView;
    this.adHighlightBackground = adHighlightBackground;
    this.adTag = adTag;
    this.addtocartButton = addtocartButton;
    this.favoriteButton = favoriteButton;
    this.itemCardReviewLayout = itemCardReviewLayout;
    this.left = left;
    this.listitemProductlistBuyers = listitemProductlistBuyers;
    this.listitemProductlistImage = listitemProductlistImage;
    this.listitemProductlistLocation = listitemProductlistLocation;
    this.listitemProductlistStoreName = listitemProductlistStoreName;
    this.listitemProductlistStoreNamerow = listitemProductlistStoreNamerow;
    this.listitemProductlistStoreRating = listitemProductlistStoreRating;
    this.listitemProductlistTitle = listitemProductlistTitle;
    this.priceContainer = priceContainer;
    this.ratingPlaceholder = ratingPlaceholder;
    this.restrictedItemMask = restrictedItemMask;
    this.right = right;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductlistSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes stay unresolved until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductlistSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while a non-null parent still supplies
    // LayoutParams; attachment happens by hand below.
    View root = inflater.inflate(R.layout.sto_item_productlist_small, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductlistSmallBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id set to the ID that failed, and the message below names
    // it. Example: if only right is absent, all sixteen earlier lookups and the nested price
    // binding have already run before the break.
    missingId: {
      id = R.id.ad_highlight_background;
      // The result is cast to ConstraintLayout on assignment, so a view with this ID of another
      // type throws ClassCastException instead of being reported as missing.
      ConstraintLayout adHighlightBackground = rootView.findViewById(id);
      if (adHighlightBackground == null) {
        break missingId;
      }

      id = R.id.ad_tag;
      TextView adTag = rootView.findViewById(id);
      if (adTag == null) {
        break missingId;
      }

      id = R.id.addtocart_button;
      ImageButton addtocartButton = rootView.findViewById(id);
      if (addtocartButton == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      AddProductCollectionButton favoriteButton = rootView.findViewById(id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.item_card_review_layout;
      ItemCardReviewLayout itemCardReviewLayout = rootView.findViewById(id);
      if (itemCardReviewLayout == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_buyers;
      TextView listitemProductlistBuyers = rootView.findViewById(id);
      if (listitemProductlistBuyers == null) {
        break missingId;
      }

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

      id = R.id.listitem_productlist_store_name;
      TextView listitemProductlistStoreName = rootView.findViewById(id);
      if (listitemProductlistStoreName == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_store_namerow;
      StoreNameRow listitemProductlistStoreNamerow = rootView.findViewById(id);
      if (listitemProductlistStoreNamerow == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_store_rating;
      TextView listitemProductlistStoreRating = rootView.findViewById(id);
      if (listitemProductlistStoreRating == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_title;
      TextView listitemProductlistTitle = rootView.findViewById(id);
      if (listitemProductlistTitle == null) {
        break missingId;
      }

      id = R.id.price_container;
      // Looked up as plain View because it is only passed on to the nested binding's bind.
      View priceContainer = rootView.findViewById(id);
      if (priceContainer == null) {
        break missingId;
      }
      // The nested bind runs before rating_placeholder, restricted_item_mask and right are
      // checked. If it throws, its exception leaves this method unchanged and the throw at the end
      // of this method does not run.
      StoProductPriceForSmallCardBinding binding_priceContainer = StoProductPriceForSmallCardBinding.bind(priceContainer);

      id = R.id.rating_placeholder;
      Space ratingPlaceholder = rootView.findViewById(id);
      if (ratingPlaceholder == null) {
        break missingId;
      }

      id = R.id.restricted_item_mask;
      ImageView restrictedItemMask = rootView.findViewById(id);
      if (restrictedItemMask == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      // The cast needs rootView to be a CardView, and it fails only after every lookup and the
      // nested binding have succeeded.
      return new StoItemProductlistSmallBinding((CardView) rootView, adHighlightBackground, adTag,
          addtocartButton, favoriteButton, itemCardReviewLayout, left, listitemProductlistBuyers,
          listitemProductlistImage, listitemProductlistLocation, listitemProductlistStoreName,
          listitemProductlistStoreNamerow, listitemProductlistStoreRating, listitemProductlistTitle,
          binding_priceContainer, ratingPlaceholder, restrictedItemMask, right);
    }
    // getResourceName converts the failing numeric ID into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, so callers handling an incomplete layout must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
