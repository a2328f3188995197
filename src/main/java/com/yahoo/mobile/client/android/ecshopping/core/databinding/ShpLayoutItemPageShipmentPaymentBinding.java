/*
 * Binds the shipment and payment layout. Under a LinearLayout root it finds three nested
 * sub-layouts (delivery hint, payment and shipment), wraps each in its own binding class, and
 * keeps a ViewStub for a co-branded card promotion. bind checks the ids in that order and throws a
 * NullPointerException naming the first one missing. Unlike the other fields, the stub's content
 * is not inflated by bind; it stays a placeholder until inflate is called on it.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageShipmentPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShpListitemProductitemDeliveryHintBinding itemPageDeliveryHint;

  @NonNull
  public final ShpListitemProductitemPaymentBinding itemPagePayment;

  @NonNull
  public final ShpListitemProductitemShipmentBinding itemPageShipment;

  /**
   * Points at the stub itself; once a ViewStub is inflated it is replaced in its parent, so this
   * reference does not reach the promotion views.
   */
  @NonNull
  public final ViewStub viewstubItemPageCobrandedCardPromotion;

  private ShpLayoutItemPageShipmentPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull ShpListitemProductitemDeliveryHintBinding itemPageDeliveryHint,
      @NonNull ShpListitemProductitemPaymentBinding itemPagePayment,
      @NonNull ShpListitemProductitemShipmentBinding itemPageShipment,
      @NonNull ViewStub viewstubItemPageCobrandedCardPromotion) {
    this.rootView = rootView;
    this.itemPageDeliveryHint = itemPageDeliveryHint;
    this.itemPagePayment = itemPagePayment;
    this.itemPageShipment = itemPageShipment;
    this.viewstubItemPageCobrandedCardPromotion = viewstubItemPageCobrandedCardPromotion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageShipmentPaymentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageShipmentPaymentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; attaching happens below and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.shp_layout_item_page_shipment_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageShipmentPaymentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.item_page_delivery_hint;
      // Looked up as a plain View and checked for null before it is handed to the nested binding's
      // bind.
      View itemPageDeliveryHint = rootView.findViewById(id);
      if (itemPageDeliveryHint == null) {
        break missingId;
      }
      ShpListitemProductitemDeliveryHintBinding bindingItemPageDeliveryHint = ShpListitemProductitemDeliveryHintBinding.bind(itemPageDeliveryHint);

      id = R.id.item_page_payment;
      View itemPagePayment = rootView.findViewById(id);
      if (itemPagePayment == null) {
        break missingId;
      }
      ShpListitemProductitemPaymentBinding bindingItemPagePayment = ShpListitemProductitemPaymentBinding.bind(itemPagePayment);

      id = R.id.item_page_shipment;
      View itemPageShipment = rootView.findViewById(id);
      if (itemPageShipment == null) {
        break missingId;
      }
      ShpListitemProductitemShipmentBinding bindingItemPageShipment = ShpListitemProductitemShipmentBinding.bind(itemPageShipment);

      id = R.id.viewstub_item_page_cobranded_card_promotion;
      // Only the stub's presence is checked; inflating it is not done in this class.
      ViewStub viewstubItemPageCobrandedCardPromotion = rootView.findViewById(id);
      if (viewstubItemPageCobrandedCardPromotion == null) {
        break missingId;
      }

      // There is no container field here; the root is reachable only through getRoot.
      return new ShpLayoutItemPageShipmentPaymentBinding((LinearLayout) rootView,
          bindingItemPageDeliveryHint, bindingItemPagePayment, bindingItemPageShipment,
          viewstubItemPageCobrandedCardPromotion);
    }
    // For example, if all three nested sections exist but the stub id is absent, id here is
    // R.id.viewstub_item_page_cobranded_card_promotion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
