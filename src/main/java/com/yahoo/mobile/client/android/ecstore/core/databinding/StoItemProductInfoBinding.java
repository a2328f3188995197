/*
 * Holds typed references to the views of the sto_item_product_info layout: a FrameLayout root,
 * text views and their LinearLayout rows, a divider frame, and five nested bindings for sub-rows.
 * Callers either call inflate, which loads the layout and passes its root to bind, or call bind on
 * a root they already have. bind resolves every required ID once and stops at the first one that
 * is absent, so code holding a binding reads the public fields instead of searching the tree
 * again. The object keeps no state beyond these final references.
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
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Instances come only from bind, since the constructor is private; every field is final and
 * assigned exactly once there.
 */
public final class StoItemProductInfoBinding implements ViewBinding {
  /**
   * Private so the root is reached through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView appOnly;

  @NonNull
  public final TextView listitemProductlistLocation;

  /**
   * A nested binding rather than a view: bind finds the price_container view and hands it to
   * StoViewstubProductitemPriceRowBinding.bind, so the row's own children are reached through this
   * object; the card promo, deliver, rating and spec rows are held the same way.
   */
  @NonNull
  public final StoViewstubProductitemPriceRowBinding priceContainer;

  @NonNull
  public final StoIncludeCardPromoBinding productitemCardPromoRow;

  @NonNull
  public final StoViewstubProductitemDeliverRowBinding productitemDeliverRow;

  @NonNull
  public final LinearLayout productitemIsLimitedContainer;

  @NonNull
  public final TextView productitemIslimited;

  @NonNull
  public final LinearLayout productitemLocationContainer;

  @NonNull
  public final TextView productitemNoInvoice;

  @NonNull
  public final LinearLayout productitemNoInvoiceContainer;

  @NonNull
  public final TextView productitemNumBuyers;

  @NonNull
  public final LinearLayout productitemNumBuyersContainer;

  @NonNull
  public final TextView productitemPreOrderDeliveryDate;

  @NonNull
  public final LinearLayout productitemPreOrderDeliveryDateContainer;

  @NonNull
  public final TextView productitemProductName;

  @NonNull
  public final TextView productitemPromotionPeriod;

  @NonNull
  public final LinearLayout productitemPromotionPeriodContainer;

  @NonNull
  public final StoProductitemRatingRowBinding productitemRatingRow;

  @NonNull
  public final StoViewstubProductitemSpecRowBinding productitemSpecRow;

  @NonNull
  public final FrameLayout voucherInfoDivider;

  private StoItemProductInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView appOnly,
      @NonNull TextView listitemProductlistLocation,
      @NonNull StoViewstubProductitemPriceRowBinding priceContainer,
      @NonNull StoIncludeCardPromoBinding productitemCardPromoRow,
      @NonNull StoViewstubProductitemDeliverRowBinding productitemDeliverRow,
      @NonNull LinearLayout productitemIsLimitedContainer, @NonNull TextView productitemIslimited,
      @NonNull LinearLayout productitemLocationContainer, @NonNull TextView productitemNoInvoice,
      @NonNull LinearLayout productitemNoInvoiceContainer,
      @NonNull TextView productitemNumBuyers,
      @NonNull LinearLayout productitemNumBuyersContainer,
      @NonNull TextView productitemPreOrderDeliveryDate,
      @NonNull LinearLayout productitemPreOrderDeliveryDateContainer,
      @NonNull TextView productitemProductName, @NonNull TextView productitemPromotionPeriod,
      @NonNull LinearLayout productitemPromotionPeriodContainer,
      @NonNull StoProductitemRatingRowBinding productitemRatingRow,
      @NonNull StoViewstubProductitemSpecRowBinding productitemSpecRow,
      @NonNull FrameLayout voucherInfoDivider) {
    this.rootView = rootView;
    this.appOnly = appOnly;
    this.listitemProductlistLocation = listitemProductlistLocation;
    this.priceContainer = priceContainer;
    this.productitemCardPromoRow = productitemCardPromoRow;
    this.productitemDeliverRow = productitemDeliverRow;
    this.productitemIsLimitedContainer = productitemIsLimitedContainer;
    this.productitemIslimited = productitemIslimited;
    this.productitemLocationContainer = productitemLocationContainer;
    this.productitemNoInvoice = productitemNoInvoice;
    this.productitemNoInvoiceContainer = productitemNoInvoiceContainer;
    this.productitemNumBuyers = productitemNumBuyers;
    this.productitemNumBuyersContainer = productitemNumBuyersContainer;
    this.productitemPreOrderDeliveryDate = productitemPreOrderDeliveryDate;
    this.productitemPreOrderDeliveryDateContainer = productitemPreOrderDeliveryDateContainer;
    this.productitemProductName = productitemProductName;
    this.productitemPromotionPeriod = productitemPromotionPeriod;
    this.productitemPromotionPeriodContainer = productitemPromotionPeriodContainer;
    this.productitemRatingRow = productitemRatingRow;
    this.productitemSpecRow = productitemSpecRow;
    this.voucherInfoDivider = voucherInfoDivider;
  }

  /**
   * Returns the view bind received, which after inflate is the inflated layout root, not the
   * parent it may have been added to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater cannot resolve the root's layout_ attributes
   * against one, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static StoItemProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives parent to LayoutInflater only for building layout parameters and always passes false for
   * attaching there, so the inflated layout root, not the parent, is what gets bound; attaching,
   * if asked, is done by hand below.
   */
  @NonNull
  public static StoItemProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_item_product_info, parent, false);
    // attachToParent true needs a non-null parent, because parent is dereferenced here with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required ID is missing the exception is thrown with
    // the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static StoItemProductInfoBinding bind(@NonNull View rootView) {
    // Always holds the resource ID requested last, so when the block below is left early it
    // identifies the view that was not found.
    int id;
    // Each lookup either succeeds and falls through to the next or breaks out of this labeled
    // block, and only reaching its return yields a binding. IDs are checked in alphabetical order
    // of their names, so the first absent one in that order is reported: with app_only present and
    // listitem_productlist_location absent, the second check breaks with id set to
    // R.id.listitem_productlist_location and the exception names that ID.
    missingId: {
      id = R.id.app_only;
      // findViewById searches rootView itself and all its descendants, so a required view may sit
      // at any depth; the generic result is cast at assignment, so a view of another class under
      // this ID throws ClassCastException instead of the missing-ID error.
      TextView appOnly = rootView.findViewById(id);
      if (appOnly == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_location;
      TextView listitemProductlistLocation = rootView.findViewById(id);
      if (listitemProductlistLocation == null) {
        break missingId;
      }

      id = R.id.price_container;
      // Fetched as a plain View because only the nested binding needs it, and passed on after the
      // null check so that binding's bind never gets null.
      View priceContainer = rootView.findViewById(id);
      if (priceContainer == null) {
        break missingId;
      }
      // The nested binding is built before the remaining IDs are checked, so when a later view is
      // missing this object is simply dropped as the exception propagates.
      StoViewstubProductitemPriceRowBinding binding_priceContainer = StoViewstubProductitemPriceRowBinding.bind(priceContainer);

      id = R.id.productitem_card_promo_row;
      View productitemCardPromoRow = rootView.findViewById(id);
      if (productitemCardPromoRow == null) {
        break missingId;
      }
      StoIncludeCardPromoBinding binding_productitemCardPromoRow = StoIncludeCardPromoBinding.bind(productitemCardPromoRow);

      id = R.id.productitem_deliver_row;
      View productitemDeliverRow = rootView.findViewById(id);
      if (productitemDeliverRow == null) {
        break missingId;
      }
      StoViewstubProductitemDeliverRowBinding binding_productitemDeliverRow = StoViewstubProductitemDeliverRowBinding.bind(productitemDeliverRow);

      id = R.id.productitem_is_limited_container;
      LinearLayout productitemIsLimitedContainer = rootView.findViewById(id);
      if (productitemIsLimitedContainer == null) {
        break missingId;
      }

      id = R.id.productitem_islimited;
      TextView productitemIslimited = rootView.findViewById(id);
      if (productitemIslimited == null) {
        break missingId;
      }

      id = R.id.productitem_location_container;
      LinearLayout productitemLocationContainer = rootView.findViewById(id);
      if (productitemLocationContainer == null) {
        break missingId;
      }

      id = R.id.productitem_no_invoice;
      TextView productitemNoInvoice = rootView.findViewById(id);
      if (productitemNoInvoice == null) {
        break missingId;
      }

      id = R.id.productitem_no_invoice_container;
      LinearLayout productitemNoInvoiceContainer = rootView.findViewById(id);
      if (productitemNoInvoiceContainer == null) {
        break missingId;
      }

      id = R.id.productitem_num_buyers;
      TextView productitemNumBuyers = rootView.findViewById(id);
      if (productitemNumBuyers == null) {
        break missingId;
      }

      id = R.id.productitem_num_buyers_container;
      LinearLayout productitemNumBuyersContainer = rootView.findViewById(id);
      if (productitemNumBuyersContainer == null) {
        break missingId;
      }

      id = R.id.productitem_pre_order_delivery_date;
      TextView productitemPreOrderDeliveryDate = rootView.findViewById(id);
      if (productitemPreOrderDeliveryDate == null) {
        break missingId;
      }

      id = R.id.productitem_pre_order_delivery_date_container;
      LinearLayout productitemPreOrderDeliveryDateContainer = rootView.findViewById(id);
      if (productitemPreOrderDeliveryDateContainer == null) {
        break missingId;
      }

      id = R.id.productitem_product_name;
      TextView productitemProductName = rootView.findViewById(id);
      if (productitemProductName == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_period;
      TextView productitemPromotionPeriod = rootView.findViewById(id);
      if (productitemPromotionPeriod == null) {
        break missingId;
      }

      id = R.id.productitem_promotion_period_container;
      LinearLayout productitemPromotionPeriodContainer = rootView.findViewById(id);
      if (productitemPromotionPeriodContainer == null) {
        break missingId;
      }

      id = R.id.productitem_rating_row;
      View productitemRatingRow = rootView.findViewById(id);
      if (productitemRatingRow == null) {
        break missingId;
      }
      StoProductitemRatingRowBinding binding_productitemRatingRow = StoProductitemRatingRowBinding.bind(productitemRatingRow);

      id = R.id.productitem_spec_row;
      View productitemSpecRow = rootView.findViewById(id);
      if (productitemSpecRow == null) {
        break missingId;
      }
      StoViewstubProductitemSpecRowBinding binding_productitemSpecRow = StoViewstubProductitemSpecRowBinding.bind(productitemSpecRow);

      id = R.id.voucher_info_divider;
      // Last of 20 checks; reaching the constructor means every field received a non-null view or
      // nested binding.
      FrameLayout voucherInfoDivider = rootView.findViewById(id);
      if (voucherInfoDivider == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout without a check, so a root of any other type fails here
      // with ClassCastException even when all IDs were found.
      return new StoItemProductInfoBinding((FrameLayout) rootView, appOnly,
          listitemProductlistLocation, binding_priceContainer, binding_productitemCardPromoRow,
          binding_productitemDeliverRow, productitemIsLimitedContainer, productitemIslimited,
          productitemLocationContainer, productitemNoInvoice, productitemNoInvoiceContainer,
          productitemNumBuyers, productitemNumBuyersContainer, productitemPreOrderDeliveryDate,
          productitemPreOrderDeliveryDateContainer, productitemProductName,
          productitemPromotionPeriod, productitemPromotionPeriodContainer,
          binding_productitemRatingRow, binding_productitemSpecRow, voucherInfoDivider);
    }
    // Reached only through a break; the name of the ID that failed is looked up in rootView's
    // resources to build a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view as a NullPointerException whose message carries the full resource
    // name rather than the raw integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
