/*
 * Builds a typed handle to every view with an ID in the large product-list card layout, so callers
 * can reach them without doing their own lookups. Both inflate overloads end in bind, which looks
 * up seventeen views in a fixed order and calls the private constructor only after every lookup
 * succeeds. A failed lookup throws instead of returning a partial binding. All fields are final
 * and set once, so a binding stays tied to the one view tree it was built from.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.AddProductCollectionButton;
import com.yahoo.mobile.client.android.ecstore.ui.ItemCardReviewLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoreNameRow;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * The root is typed as CardView because bind casts the given view to CardView, so the layout's top
 * element must be a CardView or bind fails.
 */
public final class StoItemProductlistLargeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which hands it back with its CardView type
   * instead of plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout adHighlightBackground;

  @NonNull
  public final TextView adTag;

  @NonNull
  public final AddProductCollectionButton favoriteButton;

  @NonNull
  public final ItemCardReviewLayout itemCardReviewLayout;

  @NonNull
  public final TextView listitemProductlistBuyers;

  @NonNull
  public final ECSuperImageView listitemProductlistImage;

  @NonNull
  public final FrameLayout listitemProductlistLargeImageFrame;

  @NonNull
  public final TextView listitemProductlistLocation;

  @NonNull
  public final TextView listitemProductlistLowestPrice;

  @NonNull
  public final TextView listitemProductlistPrice;

  @NonNull
  public final LinearLayout listitemProductlistPriceContainer;

  @NonNull
  public final TextView listitemProductlistPriceTag;

  @NonNull
  public final TextView listitemProductlistStoreName;

  @NonNull
  public final StoreNameRow listitemProductlistStoreNamerow;

  @NonNull
  public final TextView listitemProductlistStoreRating;

  @NonNull
  public final TextView listitemProductlistTitle;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View restrictedItemMask;

  /**
   * Private, so instances come only from bind, which passes a view it has already checked for null
   * in every argument.
   */
  private StoItemProductlistLargeBinding(@NonNull CardView rootView,
      @NonNull LinearLayout adHighlightBackground, @NonNull TextView adTag,
      @NonNull AddProductCollectionButton favoriteButton,
      @NonNull ItemCardReviewLayout itemCardReviewLayout,
      @NonNull TextView listitemProductlistBuyers,
      @NonNull ECSuperImageView listitemProductlistImage,
      @NonNull FrameLayout listitemProductlistLargeImageFrame,
      @NonNull TextView listitemProductlistLocation,
      @NonNull TextView listitemProductlistLowestPrice,
      @NonNull TextView listitemProductlistPrice,
      @NonNull LinearLayout listitemProductlistPriceContainer,
      @NonNull TextView listitemProductlistPriceTag,
      @NonNull TextView listitemProductlistStoreName,
      @NonNull StoreNameRow listitemProductlistStoreNamerow,
      @NonNull TextView listitemProductlistStoreRating,
      @NonNull TextView listitemProductlistTitle, @NonNull View restrictedItemMask) {
    this.rootView = rootView;
    this.adHighlightBackground = adHighlightBackground;
    this.adTag = adTag;
    this.favoriteButton = favoriteButton;
    this.itemCardReviewLayout = itemCardReviewLayout;
    this.listitemProductlistBuyers = listitemProductlistBuyers;
    this.listitemProductlistImage = listitemProductlistImage;
    this.listitemProductlistLargeImageFrame = listitemProductlistLargeImageFrame;
    this.listitemProductlistLocation = listitemProductlistLocation;
    this.listitemProductlistLowestPrice = listitemProductlistLowestPrice;
    this.listitemProductlistPrice = listitemProductlistPrice;
    this.listitemProductlistPriceContainer = listitemProductlistPriceContainer;
    this.listitemProductlistPriceTag = listitemProductlistPriceTag;
    this.listitemProductlistStoreName = listitemProductlistStoreName;
    this.listitemProductlistStoreNamerow = listitemProductlistStoreNamerow;
    this.listitemProductlistStoreRating = listitemProductlistStoreRating;
    this.listitemProductlistTitle = listitemProductlistTitle;
    this.restrictedItemMask = restrictedItemMask;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same view on every call: the root that bind was given.
    return rootView;
  }

  @NonNull
  public static StoItemProductlistLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent, so the root's layout_ attributes are not resolved
    // against any container until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductlistLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies LayoutParams for the root; attachment is done by hand below.
    View root = inflater.inflate(R.layout.sto_item_productlist_large, parent, false);
    // Asking for attachment with a null parent throws NullPointerException at addView, so a parent
    // is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static StoItemProductlistLargeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID that failed,
    // so the return inside is reached only when all lookups found a view. Example:
    // ad_highlight_background is found, id is then set to R.id.ad_tag, that lookup returns null,
    // the break skips every later lookup, and the message names ad_tag.
    missingId: {
      id = R.id.ad_highlight_background;
      // findViewById searches rootView and its descendants and is cast to the declared type on
      // assignment. A view with this ID but of another type throws ClassCastException here instead
      // of being reported as missing.
      LinearLayout adHighlightBackground = rootView.findViewById(id);
      if (adHighlightBackground == null) {
        break missingId;
      }

      id = R.id.ad_tag;
      TextView adTag = rootView.findViewById(id);
      if (adTag == null) {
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

      id = R.id.listitem_productlist_large_image_frame;
      FrameLayout listitemProductlistLargeImageFrame = rootView.findViewById(id);
      if (listitemProductlistLargeImageFrame == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_location;
      TextView listitemProductlistLocation = rootView.findViewById(id);
      if (listitemProductlistLocation == null) {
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

      id = R.id.restricted_item_mask;
      View restrictedItemMask = rootView.findViewById(id);
      if (restrictedItemMask == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a CardView. bind accepts any View, so a different
      // root type fails here, after all lookups have succeeded.
      return new StoItemProductlistLargeBinding((CardView) rootView, adHighlightBackground, adTag,
          favoriteButton, itemCardReviewLayout, listitemProductlistBuyers, listitemProductlistImage,
          listitemProductlistLargeImageFrame, listitemProductlistLocation,
          listitemProductlistLowestPrice, listitemProductlistPrice,
          listitemProductlistPriceContainer, listitemProductlistPriceTag,
          listitemProductlistStoreName, listitemProductlistStoreNamerow, listitemProductlistStoreRating,
          listitemProductlistTitle, restrictedItemMask);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException, so code that wants to handle a layout
    // missing a view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
