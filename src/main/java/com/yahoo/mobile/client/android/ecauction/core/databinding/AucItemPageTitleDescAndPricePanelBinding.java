/*
 * Binds the title, description and price panel layout. `inflate` builds the view tree, `bind`
 * resolves twelve children by id under the root `ConstraintLayout`, and the private constructor
 * stores them in final fields next to the root. Lookups stop at the first absent id, which is
 * turned into a readable resource name in the exception message. Once built, the object only hands
 * out references and reads or changes no view state itself.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.auction.ui.TimerView;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class AucItemPageTitleDescAndPricePanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the library's `Tag` class. The view found under this id is cast to it on assignment
   * in `bind`, so a view of another class makes `bind` throw `ClassCastException`.
   */
  @NonNull
  public final Tag productitemAuctionType;

  @NonNull
  public final TextView productitemCupidCampaignNote;

  @NonNull
  public final TextView productitemOriginalPrice;

  @NonNull
  public final TextView productitemProductName;

  @NonNull
  public final TextView productitemSoldQuantity;

  /**
   * Declared as a plain `View`, so any view type in the layout satisfies this lookup.
   */
  @NonNull
  public final View productitemSoldQuantityDivider;

  @NonNull
  public final TextView productitemSpecialPrice;

  @NonNull
  public final TextView productitemSpecialPriceTag;

  /**
   * Typed as `AppCompatTextView` rather than `TextView`, so the layout must supply that class or a
   * subclass for `bind` to succeed.
   */
  @NonNull
  public final AppCompatTextView productitemStoreSeller;

  @NonNull
  public final TimerView productitemTimerview;

  @NonNull
  public final LinearLayout productitemTypePrice;

  @NonNull
  public final RecyclerView rvProductItemHashtags;

  private AucItemPageTitleDescAndPricePanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull Tag productitemAuctionType, @NonNull TextView productitemCupidCampaignNote,
      @NonNull TextView productitemOriginalPrice, @NonNull TextView productitemProductName,
      @NonNull TextView productitemSoldQuantity, @NonNull View productitemSoldQuantityDivider,
      @NonNull TextView productitemSpecialPrice, @NonNull TextView productitemSpecialPriceTag,
      @NonNull AppCompatTextView productitemStoreSeller, @NonNull TimerView productitemTimerview,
      @NonNull LinearLayout productitemTypePrice, @NonNull RecyclerView rvProductItemHashtags) {
    this.rootView = rootView;
    this.productitemAuctionType = productitemAuctionType;
    this.productitemCupidCampaignNote = productitemCupidCampaignNote;
    this.productitemOriginalPrice = productitemOriginalPrice;
    this.productitemProductName = productitemProductName;
    this.productitemSoldQuantity = productitemSoldQuantity;
    this.productitemSoldQuantityDivider = productitemSoldQuantityDivider;
    this.productitemSpecialPrice = productitemSpecialPrice;
    this.productitemSpecialPriceTag = productitemSpecialPriceTag;
    this.productitemStoreSeller = productitemStoreSeller;
    this.productitemTimerview = productitemTimerview;
    this.productitemTypePrice = productitemTypePrice;
    this.rvProductItemHashtags = rvProductItemHashtags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that `bind` cast to `ConstraintLayout`.
    return rootView;
  }

  @NonNull
  public static AucItemPageTitleDescAndPricePanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the panel comes back detached and its root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucItemPageTitleDescAndPricePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToParent` is never passed to the inflater. The root is built against `parent` only
    // for layout params and added separately, so `bind` always gets the panel root rather than the
    // parent. A true flag with a null `parent` throws `NullPointerException` at `addView`.
    View root = inflater.inflate(R.layout.auc_item_page_title_desc_and_price_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucItemPageTitleDescAndPricePanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing. If both
      // the auction type and the hashtag list are absent, only the auction type's id appears in
      // the message.
      id = R.id.productitem_auction_type;
      Tag productitemAuctionType = rootView.findViewById(id);
      if (productitemAuctionType == null) {
        break missingId;
      }

      id = R.id.productitem_cupid_campaign_note;
      TextView productitemCupidCampaignNote = rootView.findViewById(id);
      if (productitemCupidCampaignNote == null) {
        break missingId;
      }

      id = R.id.productitem_original_price;
      TextView productitemOriginalPrice = rootView.findViewById(id);
      if (productitemOriginalPrice == null) {
        break missingId;
      }

      id = R.id.productitem_product_name;
      TextView productitemProductName = rootView.findViewById(id);
      if (productitemProductName == null) {
        break missingId;
      }

      id = R.id.productitem_sold_quantity;
      TextView productitemSoldQuantity = rootView.findViewById(id);
      if (productitemSoldQuantity == null) {
        break missingId;
      }

      id = R.id.productitem_sold_quantity_divider;
      View productitemSoldQuantityDivider = rootView.findViewById(id);
      if (productitemSoldQuantityDivider == null) {
        break missingId;
      }

      id = R.id.productitem_special_price;
      TextView productitemSpecialPrice = rootView.findViewById(id);
      if (productitemSpecialPrice == null) {
        break missingId;
      }

      id = R.id.productitem_special_price_tag;
      TextView productitemSpecialPriceTag = rootView.findViewById(id);
      if (productitemSpecialPriceTag == null) {
        break missingId;
      }

      id = R.id.productitem_store_seller;
      AppCompatTextView productitemStoreSeller = rootView.findViewById(id);
      if (productitemStoreSeller == null) {
        break missingId;
      }

      id = R.id.productitem_timerview;
      TimerView productitemTimerview = rootView.findViewById(id);
      if (productitemTimerview == null) {
        break missingId;
      }

      id = R.id.productitem_type_price;
      LinearLayout productitemTypePrice = rootView.findViewById(id);
      if (productitemTypePrice == null) {
        break missingId;
      }

      id = R.id.rv_product_item_hashtags;
      RecyclerView rvProductItemHashtags = rootView.findViewById(id);
      if (rvProductItemHashtags == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed. A root that is not a
      // `ConstraintLayout` therefore fails here with `ClassCastException` rather than with the
      // missing-id message.
      return new AucItemPageTitleDescAndPricePanelBinding((ConstraintLayout) rootView,
          productitemAuctionType, productitemCupidCampaignNote, productitemOriginalPrice,
          productitemProductName, productitemSoldQuantity, productitemSoldQuantityDivider,
          productitemSpecialPrice, productitemSpecialPriceTag, productitemStoreSeller,
          productitemTimerview, productitemTypePrice, rvProductItemHashtags);
    }
    // Reached only through a `break`, with `id` set to the lookup that returned null.
    // `getResourceName` turns it into a `package:type/entry` name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
