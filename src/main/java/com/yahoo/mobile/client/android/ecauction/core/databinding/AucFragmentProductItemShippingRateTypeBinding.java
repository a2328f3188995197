/*
 * Wraps one inflated shipping and payment layout whose root is a ScrollView, holding typed
 * references to its easy-pay rows, cash row, shipping and payment containers, and the credit-card
 * and cash-on-delivery groups. Callers either use an inflate overload, which inflates the layout
 * and passes its root to bind, or call bind directly on a view they already have. bind looks up
 * each child by ID in a fixed order before building the object, so a binding exists only when
 * every looked-up child was found. The first absent ID ends the search with a NullPointerException
 * naming that ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ItemPaymentEasyPayView;

public final class AucFragmentProductItemShippingRateTypeBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as scrollViewProductitemShipping, because bind
   * casts the one root view to fill both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentCreditCard;

  @NonNull
  public final ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentFami;

  @NonNull
  public final ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentHilife;

  @NonNull
  public final ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentSeven;

  @NonNull
  public final ImageView ivCash;

  @NonNull
  public final ConstraintLayout layoutPaymentCash;

  @NonNull
  public final LinearLayout productPaymentContainer;

  @NonNull
  public final LinearLayout productShippingContainer;

  /**
   * No ID lookup fills this field: bind passes the root view itself, so it and rootView refer to
   * the same ScrollView.
   */
  @NonNull
  public final ScrollView scrollViewProductitemShipping;

  @NonNull
  public final TextView tvCashName;

  @NonNull
  public final TextView tvPaymentCashDesc;

  @NonNull
  public final LinearLayout vgPaymentCod;

  @NonNull
  public final LinearLayout vgPaymentCreditCard12;

  @NonNull
  public final LinearLayout vgPaymentCreditCard24;

  @NonNull
  public final LinearLayout vgPaymentCreditCard3;

  @NonNull
  public final LinearLayout vgPaymentCreditCard6;

  /**
   * Private, so instances come only from bind, which has already checked every child argument for
   * null. The constructor only stores the arguments.
   */
  private AucFragmentProductItemShippingRateTypeBinding(@NonNull ScrollView rootView,
      @NonNull ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentCreditCard,
      @NonNull ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentFami,
      @NonNull ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentHilife,
      @NonNull ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentSeven, @NonNull ImageView ivCash,
      @NonNull ConstraintLayout layoutPaymentCash, @NonNull LinearLayout productPaymentContainer,
      @NonNull LinearLayout productShippingContainer, @NonNull ScrollView scrollViewProductitemShipping,
      @NonNull TextView tvCashName, @NonNull TextView tvPaymentCashDesc,
      @NonNull LinearLayout vgPaymentCod, @NonNull LinearLayout vgPaymentCreditCard12,
      @NonNull LinearLayout vgPaymentCreditCard24, @NonNull LinearLayout vgPaymentCreditCard3,
      @NonNull LinearLayout vgPaymentCreditCard6) {
    this.rootView = rootView;
    this.itemPaymentEasyPayViewPaymentCreditCard = itemPaymentEasyPayViewPaymentCreditCard;
    this.itemPaymentEasyPayViewPaymentFami = itemPaymentEasyPayViewPaymentFami;
    this.itemPaymentEasyPayViewPaymentHilife = itemPaymentEasyPayViewPaymentHilife;
    this.itemPaymentEasyPayViewPaymentSeven = itemPaymentEasyPayViewPaymentSeven;
    this.ivCash = ivCash;
    this.layoutPaymentCash = layoutPaymentCash;
    this.productPaymentContainer = productPaymentContainer;
    this.productShippingContainer = productShippingContainer;
    this.scrollViewProductitemShipping = scrollViewProductitemShipping;
    this.tvCashName = tvCashName;
    this.tvPaymentCashDesc = tvPaymentCashDesc;
    this.vgPaymentCod = vgPaymentCod;
    this.vgPaymentCreditCard12 = vgPaymentCreditCard12;
    this.vgPaymentCreditCard24 = vgPaymentCreditCard24;
    this.vgPaymentCreditCard3 = vgPaymentCreditCard3;
    this.vgPaymentCreditCard6 = vgPaymentCreditCard6;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentProductItemShippingRateTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentProductItemShippingRateTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout parameters during
    // inflation, and attaching is done by hand below. This way the returned View is the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.auc_fragment_product_item_shipping_rate_type, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentProductItemShippingRateTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.item_payment_easy_pay_view_payment_credit_card;
      ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentCreditCard = rootView.findViewById(id);
      if (itemPaymentEasyPayViewPaymentCreditCard == null) {
        break missingId;
      }

      id = R.id.item_payment_easy_pay_view_payment_fami;
      ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentFami = rootView.findViewById(id);
      if (itemPaymentEasyPayViewPaymentFami == null) {
        break missingId;
      }

      id = R.id.item_payment_easy_pay_view_payment_hilife;
      ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentHilife = rootView.findViewById(id);
      if (itemPaymentEasyPayViewPaymentHilife == null) {
        break missingId;
      }

      id = R.id.item_payment_easy_pay_view_payment_seven;
      ItemPaymentEasyPayView itemPaymentEasyPayViewPaymentSeven = rootView.findViewById(id);
      if (itemPaymentEasyPayViewPaymentSeven == null) {
        break missingId;
      }

      id = R.id.iv_cash;
      ImageView ivCash = rootView.findViewById(id);
      if (ivCash == null) {
        break missingId;
      }

      id = R.id.layout_payment_cash;
      ConstraintLayout layoutPaymentCash = rootView.findViewById(id);
      if (layoutPaymentCash == null) {
        break missingId;
      }

      id = R.id.product_payment_container;
      LinearLayout productPaymentContainer = rootView.findViewById(id);
      if (productPaymentContainer == null) {
        break missingId;
      }

      id = R.id.product_shipping_container;
      LinearLayout productShippingContainer = rootView.findViewById(id);
      if (productShippingContainer == null) {
        break missingId;
      }

      // This is a cast, not a lookup. If rootView is not a ScrollView, this throws
      // ClassCastException instead of the missing-view error, and it does so only after the eight
      // lookups above have succeeded.
      ScrollView scrollViewProductitemShipping = (ScrollView) rootView;

      id = R.id.tv_cash_name;
      TextView tvCashName = rootView.findViewById(id);
      if (tvCashName == null) {
        break missingId;
      }

      id = R.id.tv_payment_cash_desc;
      TextView tvPaymentCashDesc = rootView.findViewById(id);
      if (tvPaymentCashDesc == null) {
        break missingId;
      }

      id = R.id.vg_payment_cod;
      LinearLayout vgPaymentCod = rootView.findViewById(id);
      if (vgPaymentCod == null) {
        break missingId;
      }

      id = R.id.vg_payment_credit_card12;
      LinearLayout vgPaymentCreditCard12 = rootView.findViewById(id);
      if (vgPaymentCreditCard12 == null) {
        break missingId;
      }

      id = R.id.vg_payment_credit_card24;
      LinearLayout vgPaymentCreditCard24 = rootView.findViewById(id);
      if (vgPaymentCreditCard24 == null) {
        break missingId;
      }

      id = R.id.vg_payment_credit_card3;
      LinearLayout vgPaymentCreditCard3 = rootView.findViewById(id);
      if (vgPaymentCreditCard3 == null) {
        break missingId;
      }

      id = R.id.vg_payment_credit_card6;
      LinearLayout vgPaymentCreditCard6 = rootView.findViewById(id);
      if (vgPaymentCreditCard6 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so the constructor never receives
      // a null child.
      return new AucFragmentProductItemShippingRateTypeBinding((ScrollView) rootView,
          itemPaymentEasyPayViewPaymentCreditCard, itemPaymentEasyPayViewPaymentFami,
          itemPaymentEasyPayViewPaymentHilife, itemPaymentEasyPayViewPaymentSeven, ivCash,
          layoutPaymentCash, productPaymentContainer, productShippingContainer,
          scrollViewProductitemShipping, tvCashName, tvPaymentCashDesc, vgPaymentCod,
          vgPaymentCreditCard12, vgPaymentCreditCard24, vgPaymentCreditCard3, vgPaymentCreditCard6);
    }
    // Turns the numeric ID into its resource name, in package:type/entry form, so the message
    // names the missing view. For example, if tv_cash_name is absent, id still holds
    // R.id.tv_cash_name at the break, and that name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned in this case, so callers never get a half-filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
