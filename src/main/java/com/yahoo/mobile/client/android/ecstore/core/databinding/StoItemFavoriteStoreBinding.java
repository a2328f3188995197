/*
 * Binds the sto_item_favorite_store layout, rooted at a ConstraintLayout, to the views of a store
 * row. These are the store name, new-item and promotion texts, an icon, a red-dot image, a bottom
 * divider and a barrier. The inflate overloads create the tree and pass it to bind, which looks up
 * all seven children in turn and throws on the first one missing, so every public field of a
 * returned binding is non-null.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemFavoriteStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listitemFavoritestoreNewitems;

  @NonNull
  public final TextView listitemFavoritestorePromotions;

  @NonNull
  public final TextView listitemFavoritestoreStorename;

  /**
   * Typed only as View, so bind accepts any view class under this ID and callers get no
   * subclass-specific methods.
   */
  @NonNull
  public final View storeBottomDivider;

  @NonNull
  public final ECSuperImageView storeIcon;

  /**
   * A ConstraintLayout helper rather than visible content. bind still requires it like the drawn
   * children, so a layout without store_info_left_barrier fails to bind.
   */
  @NonNull
  public final Barrier storeInfoLeftBarrier;

  @NonNull
  public final ImageView storeRedDot;

  private StoItemFavoriteStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView listitemFavoritestoreNewitems,
      @NonNull TextView listitemFavoritestorePromotions,
      @NonNull TextView listitemFavoritestoreStorename, @NonNull View storeBottomDivider,
      @NonNull ECSuperImageView storeIcon, @NonNull Barrier storeInfoLeftBarrier,
      @NonNull ImageView storeRedDot) {
    this.rootView = rootView;
    this.listitemFavoritestoreNewitems = listitemFavoritestoreNewitems;
    this.listitemFavoritestorePromotions = listitemFavoritestorePromotions;
    this.listitemFavoritestoreStorename = listitemFavoritestoreStorename;
    this.storeBottomDivider = storeBottomDivider;
    this.storeIcon = storeIcon;
    this.storeInfoLeftBarrier = storeInfoLeftBarrier;
    this.storeRedDot = storeRedDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemFavoriteStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemFavoriteStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done separately below. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_favorite_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemFavoriteStoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The seven lookups run in field order. If only store_red_dot is absent, the first six
      // succeed and the message names store_red_dot. Once a view is missing, the views after it
      // are never looked up.
      id = R.id.listitem_favoritestore_newitems;
      TextView listitemFavoritestoreNewitems = rootView.findViewById(id);
      if (listitemFavoritestoreNewitems == null) {
        break missingId;
      }

      id = R.id.listitem_favoritestore_promotions;
      TextView listitemFavoritestorePromotions = rootView.findViewById(id);
      if (listitemFavoritestorePromotions == null) {
        break missingId;
      }

      id = R.id.listitem_favoritestore_storename;
      TextView listitemFavoritestoreStorename = rootView.findViewById(id);
      if (listitemFavoritestoreStorename == null) {
        break missingId;
      }

      id = R.id.store_bottom_divider;
      View storeBottomDivider = rootView.findViewById(id);
      if (storeBottomDivider == null) {
        break missingId;
      }

      id = R.id.store_icon;
      ECSuperImageView storeIcon = rootView.findViewById(id);
      if (storeIcon == null) {
        break missingId;
      }

      id = R.id.store_info_left_barrier;
      Barrier storeInfoLeftBarrier = rootView.findViewById(id);
      if (storeInfoLeftBarrier == null) {
        break missingId;
      }

      id = R.id.store_red_dot;
      ImageView storeRedDot = rootView.findViewById(id);
      if (storeRedDot == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type passed to bind throws
      // ClassCastException at this point.
      return new StoItemFavoriteStoreBinding((ConstraintLayout) rootView,
          listitemFavoritestoreNewitems, listitemFavoritestorePromotions,
          listitemFavoritestoreStorename, storeBottomDivider, storeIcon, storeInfoLeftBarrier,
          storeRedDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
