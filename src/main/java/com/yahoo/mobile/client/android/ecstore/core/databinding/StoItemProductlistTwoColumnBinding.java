/*
 * Binds the views of the two-column product list card to typed fields, so callers can fill in the
 * title, prices, store, rating, image and overlays without repeated lookups. Both inflate
 * overloads end in bind, and callers can also pass an already inflated view straight to bind. bind
 * looks up every required child id in a fixed order. It builds an instance only when all of them
 * are present; otherwise it throws, naming the first id that is absent. The instance keeps the
 * root and its children in final fields, so a single lookup pass serves every later update of the
 * card.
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

public final class StoItemProductlistTwoColumnBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to CardView, so the top element of the
   * layout must be a CardView.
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

  /**
   * This is the same object as the root: bind takes it from rootView itself rather than by id
   * lookup, so it needs no presence check.
   */
  @NonNull
  public final CardView listitemProductlistContent;

  @NonNull
  public final ECSuperImageView listitemProductlistImage;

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

  @NonNull
  public final FrameLayout listitemProductlistTwoColumnImageFrame;

  @NonNull
  public final View restrictedItemMask;

  private StoItemProductlistTwoColumnBinding(@NonNull CardView rootView,
      @NonNull LinearLayout adHighlightBackground, @NonNull TextView adTag,
      @NonNull AddProductCollectionButton favoriteButton,
      @NonNull ItemCardReviewLayout itemCardReviewLayout,
      @NonNull CardView listitemProductlistContent,
      @NonNull ECSuperImageView listitemProductlistImage,
      @NonNull TextView listitemProductlistLocation,
      @NonNull TextView listitemProductlistLowestPrice, @NonNull TextView listitemProductlistPrice,
      @NonNull LinearLayout listitemProductlistPriceContainer,
      @NonNull TextView listitemProductlistPriceTag, @NonNull TextView listitemProductlistStoreName,
      @NonNull StoreNameRow listitemProductlistStoreNamerow,
      @NonNull TextView listitemProductlistStoreRating, @NonNull TextView listitemProductlistTitle,
      @NonNull FrameLayout listitemProductlistTwoColumnImageFrame,
      @NonNull View restrictedItemMask) {
    this.rootView = rootView;
    this.adHighlightBackground = adHighlightBackground;
    this.adTag = adTag;
    this.favoriteButton = favoriteButton;
    this.itemCardReviewLayout = itemCardReviewLayout;
    this.listitemProductlistContent = listitemProductlistContent;
    this.listitemProductlistImage = listitemProductlistImage;
    this.listitemProductlistLocation = listitemProductlistLocation;
    this.listitemProductlistLowestPrice = listitemProductlistLowestPrice;
    this.listitemProductlistPrice = listitemProductlistPrice;
    this.listitemProductlistPriceContainer = listitemProductlistPriceContainer;
    this.listitemProductlistPriceTag = listitemProductlistPriceTag;
    this.listitemProductlistStoreName = listitemProductlistStoreName;
    this.listitemProductlistStoreNamerow = listitemProductlistStoreNamerow;
    this.listitemProductlistStoreRating = listitemProductlistStoreRating;
    this.listitemProductlistTitle = listitemProductlistTitle;
    this.listitemProductlistTwoColumnImageFrame = listitemProductlistTwoColumnImageFrame;
    this.restrictedItemMask = restrictedItemMask;
  }

  /**
   * Returns the same view that was passed to bind, typed as CardView so callers can use card
   * properties without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays unattached;
   * the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static StoItemProductlistTwoColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, otherwise the addView call below throws
   * a NullPointerException.
   */
  @NonNull
  public static StoItemProductlistTwoColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while attaching is left to the next step. This means bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.sto_item_productlist_two_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductlistTwoColumnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The block is left early only through break, and the success path returns from inside it. So
    // the code after the block runs only when some lookup returned null, and id still holds that
    // lookup's id at that point.
    missingId: {
      // Lookups run in this order, so when two ids are absent the earlier one is reported. For
      // example, a layout lacking both ad_tag and restricted_item_mask fails naming ad_tag.
      id = R.id.ad_highlight_background;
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

      // No id lookup happens here because the content card is the root itself. id keeps its
      // previous value, which is harmless since no break follows this step.
      CardView listitemProductlistContent = (CardView) rootView;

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

      id = R.id.listitem_productlist_two_column_image_frame;
      FrameLayout listitemProductlistTwoColumnImageFrame = rootView.findViewById(id);
      if (listitemProductlistTwoColumnImageFrame == null) {
        break missingId;
      }

      id = R.id.restricted_item_mask;
      // Typed as a plain View, so a view of any kind with this id satisfies the check.
      View restrictedItemMask = rootView.findViewById(id);
      if (restrictedItemMask == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded. rootView is cast again for the root field,
      // so both root and listitemProductlistContent reference the same CardView.
      return new StoItemProductlistTwoColumnBinding((CardView) rootView, adHighlightBackground,
          adTag, favoriteButton, itemCardReviewLayout, listitemProductlistContent,
          listitemProductlistImage, listitemProductlistLocation, listitemProductlistLowestPrice,
          listitemProductlistPrice, listitemProductlistPriceContainer,
          listitemProductlistPriceTag, listitemProductlistStoreName, listitemProductlistStoreNamerow,
          listitemProductlistStoreRating, listitemProductlistTitle,
          listitemProductlistTwoColumnImageFrame, restrictedItemMask);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null makes a layout that lacks a required view fail at
    // bind time, rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
