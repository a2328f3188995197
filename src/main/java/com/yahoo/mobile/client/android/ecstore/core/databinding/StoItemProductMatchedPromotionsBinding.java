/*
 * Binds the sto_item_product_matched_promotions layout, whose root is a LinearLayout, to an object
 * holding typed references to a container and its title text view. inflate loads the layout and
 * hands the root to bind, which checks that both IDs resolve before constructing the instance; a
 * missing ID ends in a NullPointerException naming it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemProductMatchedPromotionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout matchedPromotionsContainer;

  @NonNull
  public final TextView matchedPromotionsTitle;

  private StoItemProductMatchedPromotionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout matchedPromotionsContainer, @NonNull TextView matchedPromotionsTitle) {
    this.rootView = rootView;
    this.matchedPromotionsContainer = matchedPromotionsContainer;
    this.matchedPromotionsTitle = matchedPromotionsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductMatchedPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductMatchedPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_item_product_matched_promotions, parent, false);
    // With attachToParent true, parent must be non-null; it is added only after inflation with
    // attach false, so the binding's root remains the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductMatchedPromotionsBinding bind(@NonNull View rootView) {
    int id;
    // The container is checked first, so if both views are absent the error names
    // matched_promotions_container.
    missingId: {
      id = R.id.matched_promotions_container;
      LinearLayout matchedPromotionsContainer = rootView.findViewById(id);
      if (matchedPromotionsContainer == null) {
        break missingId;
      }

      id = R.id.matched_promotions_title;
      TextView matchedPromotionsTitle = rootView.findViewById(id);
      if (matchedPromotionsTitle == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout without a check; a root of another type throws
      // ClassCastException here.
      return new StoItemProductMatchedPromotionsBinding((LinearLayout) rootView,
          matchedPromotionsContainer, matchedPromotionsTitle);
    }
    // Reached only by a break; id still holds the lookup that failed, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
