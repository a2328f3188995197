/*
 * Wraps an inflated deals list item whose root is a ConstraintLayout holding a logo image and a
 * promo text, giving typed access to both children. Both inflate overloads end in bind, and bind
 * can also be called on a view the caller already has. Either way, a binding exists only after
 * every child has been found by id; otherwise bind throws naming the missing id.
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
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

/**
 * A view binding class object  represents shp_listitem_deals_cobranded_card_brand.xml
 **/

public final class ShpListitemDealsCobrandedCardBrandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final URLImageView brandLogo;

  @NonNull
  public final TextView brandPromoText;

  private ShpListitemDealsCobrandedCardBrandBinding(@NonNull ConstraintLayout rootView,
      @NonNull URLImageView brandLogo, @NonNull TextView brandPromoText) {
    this.rootView = rootView;
    this.brandLogo = brandLogo;
    this.brandPromoText = brandPromoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsCobrandedCardBrandBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsCobrandedCardBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout params during inflation, and attaching is done
    // by hand just below. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.shp_listitem_deals_cobranded_card_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsCobrandedCardBrandBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Children are checked in alphabetical order of their id names, so a root missing both
      // children reports brand_logo.
      id = R.id.brand_logo;
      URLImageView brandLogo = rootView.findViewById(id);
      if (brandLogo == null) {
        break missingId;
      }

      id = R.id.brand_promo_text;
      TextView brandPromoText = rootView.findViewById(id);
      if (brandPromoText == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root is a ConstraintLayout; a root of any other
      // type throws ClassCastException here.
      return new ShpListitemDealsCobrandedCardBrandBinding((ConstraintLayout) rootView, brandLogo,
          brandPromoText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // text carries a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
