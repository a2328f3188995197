/*
 * Inflates or binds the credit card ads page layout and holds its root LinearLayout, the header
 * and the card RecyclerView. The header is an included layout wrapped in its own binding. Both
 * inflate overloads end in bind, which looks up each view by id and throws at once if one is
 * absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageCreditCardAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShpListitemHeaderWithBubbleBinding creditCardHeader;

  @NonNull
  public final RecyclerView creditCardList;

  private ShpLayoutItemPageCreditCardAdsBinding(@NonNull LinearLayout rootView,
      @NonNull ShpListitemHeaderWithBubbleBinding creditCardHeader,
      @NonNull RecyclerView creditCardList) {
    this.rootView = rootView;
    this.creditCardHeader = creditCardHeader;
    this.creditCardList = creditCardList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageCreditCardAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageCreditCardAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so bind always receives the layout
    // root. Passing true for attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.shp_layout_item_page_credit_card_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageCreditCardAdsBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so breaking out of this block names the view that was
    // missing; for example, if the header is found but the list is not, the message names
    // credit_card_list.
    missingId: {
      id = R.id.credit_card_header;
      View creditCardHeader = rootView.findViewById(id);
      if (creditCardHeader == null) {
        break missingId;
      }
      ShpListitemHeaderWithBubbleBinding binding_creditCardHeader = ShpListitemHeaderWithBubbleBinding.bind(creditCardHeader);

      id = R.id.credit_card_list;
      RecyclerView creditCardList = rootView.findViewById(id);
      if (creditCardList == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new ShpLayoutItemPageCreditCardAdsBinding((LinearLayout) rootView,
          binding_creditCardHeader, creditCardList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
