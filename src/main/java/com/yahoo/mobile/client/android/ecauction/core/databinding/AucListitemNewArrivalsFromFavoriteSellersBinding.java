/*
 * Binds the list item layout for new arrivals from favorite sellers, whose root is a CardView, to
 * typed fields. inflate builds the layout and passes its root to bind. bind finds twelve child
 * views by id in declaration order and then builds the instance through the private constructor. A
 * null lookup sends bind to a single exit that throws NullPointerException naming the first
 * missing id, so a returned binding never holds a null field, and it never looks its views up
 * again.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class AucListitemNewArrivalsFromFavoriteSellersBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the children it is not looked up but is the very view bind
   * receives, cast to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout beltRow;

  @NonNull
  public final ScaleAnimSelectorImageView btnLike;

  /**
   * Declared as a plain View, so bind accepts whatever view class the layout uses under this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final UriImageView ivProductPic;

  @NonNull
  public final ImageView restrictedItemMask;

  @NonNull
  public final ECSuperImageView storeLogoIv;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final LinearLayout storeRow;

  @NonNull
  public final Tag tagType;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so each instance comes from bind after every argument has passed its null check.
   */
  private AucListitemNewArrivalsFromFavoriteSellersBinding(@NonNull CardView rootView,
      @NonNull LinearLayout beltRow, @NonNull ScaleAnimSelectorImageView btnLike,
      @NonNull View divider, @NonNull UriImageView ivProductPic,
      @NonNull ImageView restrictedItemMask, @NonNull ECSuperImageView storeLogoIv,
      @NonNull TextView storeName, @NonNull LinearLayout storeRow, @NonNull Tag tagType,
      @NonNull TextView tvLikeCount, @NonNull TextView tvPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.beltRow = beltRow;
    this.btnLike = btnLike;
    this.divider = divider;
    this.ivProductPic = ivProductPic;
    this.restrictedItemMask = restrictedItemMask;
    this.storeLogoIv = storeLogoIv;
    this.storeName = storeName;
    this.storeRow = storeRow;
    this.tagType = tagType;
    this.tvLikeCount = tvLikeCount;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemNewArrivalsFromFavoriteSellersBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemNewArrivalsFromFavoriteSellersBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to the parent
    // while still returning the layout's own root for bind.
    View root = inflater.inflate(R.layout.auc_listitem_new_arrivals_from_favorite_sellers, parent,
        false);
    // A true attachToParent needs a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemNewArrivalsFromFavoriteSellersBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.belt_row;
      LinearLayout beltRow = rootView.findViewById(id);
      if (beltRow == null) {
        break missingId;
      }

      id = R.id.btn_like;
      ScaleAnimSelectorImageView btnLike = rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_product_pic;
      UriImageView ivProductPic = rootView.findViewById(id);
      if (ivProductPic == null) {
        break missingId;
      }

      id = R.id.restricted_item_mask;
      ImageView restrictedItemMask = rootView.findViewById(id);
      if (restrictedItemMask == null) {
        break missingId;
      }

      id = R.id.store_logo_iv;
      ECSuperImageView storeLogoIv = rootView.findViewById(id);
      if (storeLogoIv == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_row;
      LinearLayout storeRow = rootView.findViewById(id);
      if (storeRow == null) {
        break missingId;
      }

      id = R.id.tag_type;
      Tag tagType = rootView.findViewById(id);
      if (tagType == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = rootView.findViewById(id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to CardView happens only after all twelve lookups succeed, so a root of another
      // type fails here with ClassCastException rather than with the missing-view error.
      return new AucListitemNewArrivalsFromFavoriteSellersBinding((CardView) rootView, beltRow,
          btnLike, divider, ivProductPic, restrictedItemMask, storeLogoIv, storeName, storeRow,
          tagType, tvLikeCount, tvPrice, tvTitle);
    }
    // If tv_like_count were missing, the message would end in id/tv_like_count, and the tv_price
    // and tv_title lookups after it would never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
