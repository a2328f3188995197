/*
 * Holds typed references to the views of the sto_item_product_recentbrowsed layout, whose root is
 * a FrameLayout: text views, relative layouts, an image frame and several app-specific view
 * classes. inflate loads the layout and passes its root to bind; bind resolves all thirteen IDs in
 * alphabetical order and constructs the instance only when each is found, otherwise it throws
 * naming the first missing ID. After that the fields are read directly with no further lookups.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.AddProductCollectionButton;
import com.yahoo.mobile.client.android.ecstore.ui.StoRibbonTextView;
import com.yahoo.mobile.client.android.ecstore.ui.StoreNameRow;
import com.yahoo.mobile.client.android.ecstore.ui.StrikeoutTextView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * Constructed only inside bind; all fields are final and never reassigned.
 */
public final class StoItemProductRecentbrowsedBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as FrameLayout; bind casts its argument to that class without
   * checking.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as AddProductCollectionButton, so the view under favorite_button must be that class or a
   * subclass, or bind fails at the assignment with ClassCastException; the same holds for every
   * field with an app-specific type.
   */
  @NonNull
  public final AddProductCollectionButton favoriteButton;

  @NonNull
  public final RelativeLayout listitemProductlistContent;

  @NonNull
  public final StoRibbonTextView listitemProductlistDiscount;

  @NonNull
  public final ECSuperImageView listitemProductlistImage;

  @NonNull
  public final FrameLayout listitemProductlistImageFrame;

  @NonNull
  public final TextView listitemProductlistLocation;

  @NonNull
  public final StrikeoutTextView listitemProductlistMarketPrice;

  @NonNull
  public final TextView listitemProductlistPrice;

  @NonNull
  public final RelativeLayout listitemProductlistPriceSection;

  @NonNull
  public final TextView listitemProductlistStoreName;

  @NonNull
  public final StoreNameRow listitemProductlistStoreNamerow;

  @NonNull
  public final TextView listitemProductlistStoreRating;

  @NonNull
  public final TextView listitemProductlistTitle;

  /**
   * Stores the root plus the thirteen references bind has already null-checked; it does no lookups
   * of its own.
   */
  private StoItemProductRecentbrowsedBinding(@NonNull FrameLayout rootView,
      @NonNull AddProductCollectionButton favoriteButton,
      @NonNull RelativeLayout listitemProductlistContent,
      @NonNull StoRibbonTextView listitemProductlistDiscount,
      @NonNull ECSuperImageView listitemProductlistImage,
      @NonNull FrameLayout listitemProductlistImageFrame,
      @NonNull TextView listitemProductlistLocation,
      @NonNull StrikeoutTextView listitemProductlistMarketPrice,
      @NonNull TextView listitemProductlistPrice,
      @NonNull RelativeLayout listitemProductlistPriceSection,
      @NonNull TextView listitemProductlistStoreName,
      @NonNull StoreNameRow listitemProductlistStoreNamerow,
      @NonNull TextView listitemProductlistStoreRating,
      @NonNull TextView listitemProductlistTitle) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.listitemProductlistContent = listitemProductlistContent;
    this.listitemProductlistDiscount = listitemProductlistDiscount;
    this.listitemProductlistImage = listitemProductlistImage;
    this.listitemProductlistImageFrame = listitemProductlistImageFrame;
    this.listitemProductlistLocation = listitemProductlistLocation;
    this.listitemProductlistMarketPrice = listitemProductlistMarketPrice;
    this.listitemProductlistPrice = listitemProductlistPrice;
    this.listitemProductlistPriceSection = listitemProductlistPriceSection;
    this.listitemProductlistStoreName = listitemProductlistStoreName;
    this.listitemProductlistStoreNamerow = listitemProductlistStoreNamerow;
    this.listitemProductlistStoreRating = listitemProductlistStoreRating;
    this.listitemProductlistTitle = listitemProductlistTitle;
  }

  /**
   * Returns the view passed to bind, which after inflate is the layout root rather than the parent
   * it may be attached to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so layout_ attributes on the root are not resolved against a parent and
   * the caller adds getRoot() to a hierarchy itself.
   */
  @NonNull
  public static StoItemProductRecentbrowsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used by LayoutInflater only to build layout parameters; attaching is never delegated
   * to it, so the inflated root, not parent, is what gets bound.
   */
  @NonNull
  public static StoItemProductRecentbrowsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_item_product_recentbrowsed, parent, false);
    // Needs a non-null parent when attachToParent is true; the view is added before bind runs, so
    // a missing ID throws after it is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductRecentbrowsedBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so after a break it names the view that was absent.
    int id;
    // Lookups run in alphabetical order of ID name and stop at the first null: if the layout lacks
    // both listitem_productlist_image and listitem_productlist_title, only
    // listitem_productlist_image is reported, since it is checked fourth and the title last.
    missingId: {
      id = R.id.favorite_button;
      AddProductCollectionButton favoriteButton = rootView.findViewById(id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_content;
      RelativeLayout listitemProductlistContent = rootView.findViewById(id);
      if (listitemProductlistContent == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_discount;
      StoRibbonTextView listitemProductlistDiscount = rootView.findViewById(id);
      if (listitemProductlistDiscount == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_image;
      // ECSuperImageView comes from a separate library package; as with every typed lookup, a view
      // of a different class under this ID throws ClassCastException at the assignment rather than
      // reaching the null check.
      ECSuperImageView listitemProductlistImage = rootView.findViewById(id);
      if (listitemProductlistImage == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_image_frame;
      FrameLayout listitemProductlistImageFrame = rootView.findViewById(id);
      if (listitemProductlistImageFrame == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_location;
      TextView listitemProductlistLocation = rootView.findViewById(id);
      if (listitemProductlistLocation == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_market_price;
      StrikeoutTextView listitemProductlistMarketPrice = rootView.findViewById(id);
      if (listitemProductlistMarketPrice == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_price;
      TextView listitemProductlistPrice = rootView.findViewById(id);
      if (listitemProductlistPrice == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_price_section;
      RelativeLayout listitemProductlistPriceSection = rootView.findViewById(id);
      if (listitemProductlistPriceSection == null) {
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

      // The unchecked cast requires rootView to be a FrameLayout; another root type throws
      // ClassCastException here even though all thirteen views were found.
      return new StoItemProductRecentbrowsedBinding((FrameLayout) rootView, favoriteButton,
          listitemProductlistContent, listitemProductlistDiscount, listitemProductlistImage,
          listitemProductlistImageFrame, listitemProductlistLocation,
          listitemProductlistMarketPrice, listitemProductlistPrice,
          listitemProductlistPriceSection, listitemProductlistStoreName,
          listitemProductlistStoreNamerow, listitemProductlistStoreRating,
          listitemProductlistTitle);
    }
    // Reached only by a break; converts the failing numeric ID to its resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as NullPointerException, so callers handling layout problems
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
