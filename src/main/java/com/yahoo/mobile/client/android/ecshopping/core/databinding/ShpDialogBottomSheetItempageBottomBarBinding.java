/*
 * Binds the item-page bottom bar layout. inflate turns the layout resource into a view tree and
 * passes its root to bind. bind looks up four buttons by id and keeps them, with the root, in one
 * holder of final fields. The root LinearLayout is exposed twice, as getRoot and as bottomBar.
 * Callers either inflate here or call bind on a tree they already inflated, and bind throws as
 * soon as an expected button is absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpDialogBottomSheetItempageBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton addToCart;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final AppCompatButton buyNow;

  @NonNull
  public final AppCompatButton flashSaleNotify;

  @NonNull
  public final AppCompatButton replenishNotify;

  private ShpDialogBottomSheetItempageBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton addToCart, @NonNull LinearLayout bottomBar,
      @NonNull AppCompatButton buyNow, @NonNull AppCompatButton flashSaleNotify,
      @NonNull AppCompatButton replenishNotify) {
    this.rootView = rootView;
    this.addToCart = addToCart;
    this.bottomBar = bottomBar;
    this.buyNow = buyNow;
    this.flashSaleNotify = flashSaleNotify;
    this.replenishNotify = replenishNotify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpDialogBottomSheetItempageBottomBarBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpDialogBottomSheetItempageBottomBarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from
    // parent, while the add is left to the branch below; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.shp_dialog_bottom_sheet_itempage_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpDialogBottomSheetItempageBottomBarBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_to_cart;
      AppCompatButton addToCart = rootView.findViewById(id);
      if (addToCart == null) {
        break missingId;
      }

      // bottomBar needs no lookup because it is the root itself, and this cast throws
      // ClassCastException if bind gets a root that is not a LinearLayout.
      LinearLayout bottomBar = (LinearLayout) rootView;

      id = R.id.buy_now;
      AppCompatButton buyNow = rootView.findViewById(id);
      if (buyNow == null) {
        break missingId;
      }

      id = R.id.flash_sale_notify;
      AppCompatButton flashSaleNotify = rootView.findViewById(id);
      if (flashSaleNotify == null) {
        break missingId;
      }

      id = R.id.replenish_notify;
      AppCompatButton replenishNotify = rootView.findViewById(id);
      if (replenishNotify == null) {
        break missingId;
      }

      return new ShpDialogBottomSheetItempageBottomBarBinding((LinearLayout) rootView, addToCart,
          bottomBar, buyNow, flashSaleNotify, replenishNotify);
    }
    // Example: if add_to_cart is found but buy_now is not, id still holds R.id.buy_now here, so
    // the message names that entry; when several are missing, the first in lookup order is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
