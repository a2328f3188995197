/*
 * Binds the shp_listitem_flash_sale_now_item layout to typed references for its five child views.
 * Either inflate overload builds the view tree from the layout resource and hands it to bind. bind
 * looks up each child by id and passes them, with the ConstraintLayout root, to the private
 * constructor. After that, callers read the public final fields, and no lookup is repeated.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.RoundRectProgressBar;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.StrikeoutTextView;

public final class ShpListitemFlashSaleNowItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView flashSalePrice;

  @NonNull
  public final SquareImageView image;

  @NonNull
  public final StrikeoutTextView originPrice;

  @NonNull
  public final TextView outOfStockHint;

  @NonNull
  public final RoundRectProgressBar sellProgress;

  private ShpListitemFlashSaleNowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView flashSalePrice, @NonNull SquareImageView image,
      @NonNull StrikeoutTextView originPrice, @NonNull TextView outOfStockHint,
      @NonNull RoundRectProgressBar sellProgress) {
    this.rootView = rootView;
    this.flashSalePrice = flashSalePrice;
    this.image = image;
    this.originPrice = originPrice;
    this.outOfStockHint = outOfStockHint;
    this.sellProgress = sellProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemFlashSaleNowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflated root gets no layout params from a parent
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemFlashSaleNowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed whatever attachToParent says, so inflate returns the layout's own root and
    // not the parent; the parent, when given, only supplies layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.shp_listitem_flash_sale_now_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemFlashSaleNowItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Views are checked in this order, so when several are missing the error names the first
      // one: with both flash_sale_price and image absent, the message cites flash_sale_price.
      id = R.id.flash_sale_price;
      TextView flashSalePrice = rootView.findViewById(id);
      if (flashSalePrice == null) {
        break missingId;
      }

      id = R.id.image;
      SquareImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.origin_price;
      StrikeoutTextView originPrice = rootView.findViewById(id);
      if (originPrice == null) {
        break missingId;
      }

      id = R.id.out_of_stock_hint;
      TextView outOfStockHint = rootView.findViewById(id);
      if (outOfStockHint == null) {
        break missingId;
      }

      id = R.id.sell_progress;
      RoundRectProgressBar sellProgress = rootView.findViewById(id);
      if (sellProgress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new ShpListitemFlashSaleNowItemBinding((ConstraintLayout) rootView, flashSalePrice,
          image, originPrice, outOfStockHint, sellProgress);
    }
    // Turns the id of the failed lookup into its resource name, of the form package:id/entry, so
    // the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
