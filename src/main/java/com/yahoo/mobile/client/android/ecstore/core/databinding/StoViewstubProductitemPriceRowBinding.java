/*
 * Gives typed access to the child views of the product item price row layout. Callers either
 * inflate that layout with one of the two inflate methods or wrap a view that is already inflated
 * with bind. Both paths end in bind, which finds twelve child views by id and hands them to the
 * private constructor. The resulting object only holds these references, and getRoot returns the
 * LinearLayout at the top of the layout.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.JustifiedTextView;
import com.yahoo.mobile.client.android.ecstore.ui.StoPredictionPointsView;
import com.yahoo.mobile.client.android.ecstore.ui.StoRibbonTextView;
import com.yahoo.mobile.client.android.ecstore.ui.StrikeoutTextView;

public final class StoViewstubProductitemPriceRowBinding implements ViewBinding {
  /**
   * Holds the view that bind received, cast to LinearLayout; only getRoot reads it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StoRibbonTextView productitemDiscount;

  @NonNull
  public final StrikeoutTextView productitemMarketPrice;

  @NonNull
  public final TextView productitemOriginalPrice;

  @NonNull
  public final JustifiedTextView productitemOriginalPriceLabel;

  @NonNull
  public final StoPredictionPointsView productitemPredictionPoints;

  /**
   * Has the same view class as the field above; the two are told apart only by their separate
   * layout ids.
   */
  @NonNull
  public final StoPredictionPointsView productitemPredictionPointsVoucher;

  @NonNull
  public final LinearLayout productitemPriceRow;

  @NonNull
  public final TextView productitemPromotionPrice;

  @NonNull
  public final JustifiedTextView productitemPromotionPriceLabel;

  @NonNull
  public final LinearLayout productitemPromotionPriceRow;

  @NonNull
  public final Button productitemPromotionTitle;

  @NonNull
  public final TextView productitemVoucherType;

  /**
   * Only bind calls this constructor, and only after every lookup has found a view, so none of the
   * fields can be null.
   */
  private StoViewstubProductitemPriceRowBinding(@NonNull LinearLayout rootView,
      @NonNull StoRibbonTextView productitemDiscount,
      @NonNull StrikeoutTextView productitemMarketPrice,
      @NonNull TextView productitemOriginalPrice,
      @NonNull JustifiedTextView productitemOriginalPriceLabel,
      @NonNull StoPredictionPointsView productitemPredictionPoints,
      @NonNull StoPredictionPointsView productitemPredictionPointsVoucher,
      @NonNull LinearLayout productitemPriceRow, @NonNull TextView productitemPromotionPrice,
      @NonNull JustifiedTextView productitemPromotionPriceLabel,
      @NonNull LinearLayout productitemPromotionPriceRow, @NonNull Button productitemPromotionTitle,
      @NonNull TextView productitemVoucherType) {
    this.rootView = rootView;
    this.productitemDiscount = productitemDiscount;
    this.productitemMarketPrice = productitemMarketPrice;
    this.productitemOriginalPrice = productitemOriginalPrice;
    this.productitemOriginalPriceLabel = productitemOriginalPriceLabel;
    this.productitemPredictionPoints = productitemPredictionPoints;
    this.productitemPredictionPointsVoucher = productitemPredictionPointsVoucher;
    this.productitemPriceRow = productitemPriceRow;
    this.productitemPromotionPrice = productitemPromotionPrice;
    this.productitemPromotionPriceLabel = productitemPromotionPriceLabel;
    this.productitemPromotionPriceRow = productitemPromotionPriceRow;
    this.productitemPromotionTitle = productitemPromotionTitle;
    this.productitemVoucherType = productitemVoucherType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoViewstubProductitemPriceRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoViewstubProductitemPriceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the inflater build layout params that suit the parent.
    // It also makes inflate return the inflated root rather than the parent, and that root is what
    // bind needs.
    View root = inflater.inflate(R.layout.sto_viewstub_productitem_price_row, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all twelve ids, but the final cast needs rootView itself
   * to be a LinearLayout, or a ClassCastException is thrown.
   */
  @NonNull
  public static StoViewstubProductitemPriceRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id so it can be named in the exception.
    int id;
    missingId: {
      id = R.id.productitem_discount;
      // findViewById searches rootView and all of its descendants. The declared type of the local
      // fixes the view class, so a view of another class under this id fails with
      // ClassCastException.
      StoRibbonTextView productitemDiscount = rootView.findViewById(id);
      if (productitemDiscount == null) {
        break missingId;
      }

      id = R.id.productitem_market_price;
      StrikeoutTextView productitemMarketPrice = rootView.findViewById(id);
      if (productitemMarketPrice == null) {
        break missingId;
      }

      id = R.id.productitem_original_price;
      TextView productitemOriginalPrice = rootView.findViewById(id);
      if (productitemOriginalPrice == null) {
        break missingId;
      }

      id = R.id.productitem_original_price_label;
      JustifiedTextView productitemOriginalPriceLabel = rootView.findViewById(id);
      if (productitemOriginalPriceLabel == null) {
        break missingId;
      }

      id = R.id.productitem_prediction_points;
      StoPredictionPointsView productitemPredictionPoints = rootView.findViewById(id);
      if (productitemPredictionPoints == null) {
        break missingId;
      }

      id = R.id.productitem_prediction_points_voucher;
      StoPredictionPointsView productitemPredictionPointsVoucher = rootView.findViewById(id);
      if (productitemPredictionPointsVoucher == null) {
        break missingId;
      }

      id = R.id.productitem_price_row;
      LinearLayout productitemPriceRow = rootView.findViewById(id);
      if (productitemPriceRow == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_price;
      TextView productitemPromotionPrice = rootView.findViewById(id);
      if (productitemPromotionPrice == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_price_label;
      JustifiedTextView productitemPromotionPriceLabel = rootView.findViewById(id);
      if (productitemPromotionPriceLabel == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_price_row;
      LinearLayout productitemPromotionPriceRow = rootView.findViewById(id);
      if (productitemPromotionPriceRow == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_title;
      Button productitemPromotionTitle = rootView.findViewById(id);
      if (productitemPromotionTitle == null) {
        break missingId;
      }

      id = R.id.productitem_voucher_type;
      TextView productitemVoucherType = rootView.findViewById(id);
      if (productitemVoucherType == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have found a view.
      return new StoViewstubProductitemPriceRowBinding((LinearLayout) rootView,
          productitemDiscount, productitemMarketPrice, productitemOriginalPrice,
          productitemOriginalPriceLabel, productitemPredictionPoints,
          productitemPredictionPointsVoucher, productitemPriceRow, productitemPromotionPrice,
          productitemPromotionPriceLabel, productitemPromotionPriceRow, productitemPromotionTitle,
          productitemVoucherType);
    }
    // id holds the first lookup that failed. For example, if the discount and market price views
    // are found but the original price view is not, the message names the original price id in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
