/*
 * Maps the product page's bottom bar layout onto typed fields: the root LinearLayout and nine
 * required descendants, which are buttons, a frame and text views. inflate builds the view tree
 * from the layout resource and passes it to bind, and bind also accepts a view inflated elsewhere.
 * Lookups run in a fixed order. The first id not found stops binding with a NullPointerException
 * that names it, so a partly bound instance is never returned.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;

public final class ShpLayoutItemPageBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind takes it from the root itself rather than looking it up
   * by id.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final FrameLayout productitemAddToWishLayout;

  @NonNull
  public final AppCompatButton productitemBottomBtnFlashsaleNotify;

  @NonNull
  public final AppCompatButton productitemBtnAddToShoppingCart;

  @NonNull
  public final MNCLikeButton productitemBtnAddToWishList;

  @NonNull
  public final AppCompatButton productitemBtnBuyNow;

  @NonNull
  public final AppCompatButton productitemBtnReplenishNotify;

  @NonNull
  public final TextView productitemQnaChat;

  @NonNull
  public final TextView productitemStoreEntry;

  @NonNull
  public final TextView productitemTextAddToWishList;

  private ShpLayoutItemPageBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull FrameLayout productitemAddToWishLayout,
      @NonNull AppCompatButton productitemBottomBtnFlashsaleNotify,
      @NonNull AppCompatButton productitemBtnAddToShoppingCart,
      @NonNull MNCLikeButton productitemBtnAddToWishList,
      @NonNull AppCompatButton productitemBtnBuyNow,
      @NonNull AppCompatButton productitemBtnReplenishNotify, @NonNull TextView productitemQnaChat,
      @NonNull TextView productitemStoreEntry, @NonNull TextView productitemTextAddToWishList) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.productitemAddToWishLayout = productitemAddToWishLayout;
    this.productitemBottomBtnFlashsaleNotify = productitemBottomBtnFlashsaleNotify;
    this.productitemBtnAddToShoppingCart = productitemBtnAddToShoppingCart;
    this.productitemBtnAddToWishList = productitemBtnAddToWishList;
    this.productitemBtnBuyNow = productitemBtnBuyNow;
    this.productitemBtnReplenishNotify = productitemBtnReplenishNotify;
    this.productitemQnaChat = productitemQnaChat;
    this.productitemStoreEntry = productitemStoreEntry;
    this.productitemTextAddToWishList = productitemTextAddToWishList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout width and height attributes get no layout parameters
   * from a container, and nothing is attached.
   */
  @NonNull
  public static ShpLayoutItemPageBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so bind always receives this layout's own root. With
    // attachToRoot set to true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.shp_layout_item_page_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageBottomBarBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's id.
    int id;
    missingId: {
      // The cast throws ClassCastException before any id lookup if the view passed in is not a
      // LinearLayout. The same root then serves as both rootView and bottomBar.
      LinearLayout bottomBar = (LinearLayout) rootView;

      // Each lookup searches rootView and its descendants. The order below decides which id the
      // error reports when several are absent: with both the buy-now and the qna chat views
      // missing, the message names productitem_btn_buy_now.
      id = R.id.productitem_add_to_wish_layout;
      FrameLayout productitemAddToWishLayout = rootView.findViewById(id);
      if (productitemAddToWishLayout == null) {
        break missingId;
      }

      id = R.id.productitem_bottom_btn_flashsale_notify;
      AppCompatButton productitemBottomBtnFlashsaleNotify = rootView.findViewById(id);
      if (productitemBottomBtnFlashsaleNotify == null) {
        break missingId;
      }

      id = R.id.productitem_btn_add_to_shopping_cart;
      AppCompatButton productitemBtnAddToShoppingCart = rootView.findViewById(id);
      if (productitemBtnAddToShoppingCart == null) {
        break missingId;
      }

      id = R.id.productitem_btn_add_to_wish_list;
      // findViewById takes its return type from this variable, so a view with this id but of
      // another class fails here with ClassCastException, not with the NullPointerException below.
      MNCLikeButton productitemBtnAddToWishList = rootView.findViewById(id);
      if (productitemBtnAddToWishList == null) {
        break missingId;
      }

      id = R.id.productitem_btn_buy_now;
      AppCompatButton productitemBtnBuyNow = rootView.findViewById(id);
      if (productitemBtnBuyNow == null) {
        break missingId;
      }

      id = R.id.productitem_btn_replenish_notify;
      AppCompatButton productitemBtnReplenishNotify = rootView.findViewById(id);
      if (productitemBtnReplenishNotify == null) {
        break missingId;
      }

      id = R.id.productitem_qna_chat;
      TextView productitemQnaChat = rootView.findViewById(id);
      if (productitemQnaChat == null) {
        break missingId;
      }

      id = R.id.productitem_store_entry;
      TextView productitemStoreEntry = rootView.findViewById(id);
      if (productitemStoreEntry == null) {
        break missingId;
      }

      id = R.id.productitem_text_add_to_wish_list;
      TextView productitemTextAddToWishList = rootView.findViewById(id);
      if (productitemTextAddToWishList == null) {
        break missingId;
      }

      return new ShpLayoutItemPageBottomBarBinding((LinearLayout) rootView, bottomBar,
          productitemAddToWishLayout, productitemBottomBtnFlashsaleNotify,
          productitemBtnAddToShoppingCart, productitemBtnAddToWishList, productitemBtnBuyNow,
          productitemBtnReplenishNotify, productitemQnaChat, productitemStoreEntry,
          productitemTextAddToWishList);
    }
    // On this path id still holds the last id assigned, which is the one whose lookup returned
    // null. getResourceName resolves it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
