/*
 * Wraps the product payment layout: a ScrollView root holding a card-promo include plus payment
 * and shipping LinearLayouts. The include is exposed as a nested StoIncludeCardPromoBinding, so
 * its children are reached through that binding. Both inflate overloads end in bind, which checks
 * each id in order and throws naming the first one that is missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentEcproductitemPaymentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A nested binding rather than a View; its root is the view under R.id.card_promo_container.
   */
  @NonNull
  public final StoIncludeCardPromoBinding cardPromoContainer;

  @NonNull
  public final LinearLayout productPaymentContainer;

  @NonNull
  public final LinearLayout productShippingContainer;

  private StoFragmentEcproductitemPaymentBinding(@NonNull ScrollView rootView,
      @NonNull StoIncludeCardPromoBinding cardPromoContainer,
      @NonNull LinearLayout productPaymentContainer,
      @NonNull LinearLayout productShippingContainer) {
    this.rootView = rootView;
    this.cardPromoContainer = cardPromoContainer;
    this.productPaymentContainer = productPaymentContainer;
    this.productShippingContainer = productShippingContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentEcproductitemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller adds the root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentEcproductitemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; a non-null parent only supplies layout
    // params before the optional explicit addView.
    View root = inflater.inflate(R.layout.sto_fragment_ecproductitem_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentEcproductitemPaymentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_promo_container;
      // Found as a plain View because it is the root of an included layout.
      View cardPromoContainer = rootView.findViewById(id);
      if (cardPromoContainer == null) {
        break missingId;
      }
      // The nested bind runs before the payment and shipping lookups; if it throws, those lookups
      // never run and the failure comes from the nested class.
      StoIncludeCardPromoBinding binding_cardPromoContainer = StoIncludeCardPromoBinding.bind(cardPromoContainer);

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

      // A ClassCastException is raised here if the layout root is not a ScrollView.
      return new StoFragmentEcproductitemPaymentBinding((ScrollView) rootView,
          binding_cardPromoContainer, productPaymentContainer, productShippingContainer);
    }
    // Only reached via break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
