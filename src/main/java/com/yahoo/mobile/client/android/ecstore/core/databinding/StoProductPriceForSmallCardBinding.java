/*
 * Gives typed access to the small-card price layout, a LinearLayout root holding three TextViews
 * for the lowest price, the price and the price tag. Inflate builds the tree and hands it to bind.
 * Bind finds all three by id and stores them with the root, and callers then set text on the
 * fields directly. All three views are required, so a layout that lacks any of them fails at bind
 * time.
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

/**
 * Holds the views of R.layout.sto_product_price_for_small_card.
 */
public final class StoProductPriceForSmallCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listitemProductlistLowestPrice;

  @NonNull
  public final TextView listitemProductlistPrice;

  @NonNull
  public final TextView listitemProductlistPriceTag;

  private StoProductPriceForSmallCardBinding(@NonNull LinearLayout rootView, @NonNull TextView listitemProductlistLowestPrice, @NonNull TextView listitemProductlistPrice, @NonNull TextView listitemProductlistPriceTag) {
    this.rootView = rootView;
    this.listitemProductlistLowestPrice = listitemProductlistLowestPrice;
    this.listitemProductlistPrice = listitemProductlistPrice;
    this.listitemProductlistPriceTag = listitemProductlistPriceTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoProductPriceForSmallCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoProductPriceForSmallCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_product_price_for_small_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoProductPriceForSmallCardBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first null result. Id is reassigned before
    // each lookup, so the error after the block reports the first missing view. For example, if
    // only the price tag is absent, the first two lookups pass and the third breaks out with id
    // set to listitem_productlist_price_tag.
    missingId: {
      id = R.id.listitem_productlist_lowest_price;
      TextView listitemProductlistLowestPrice = rootView.findViewById(id);
      if (listitemProductlistLowestPrice == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_price;
      TextView listitemProductlistPrice = rootView.findViewById(id);
      if (listitemProductlistPrice == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_price_tag;
      TextView listitemProductlistPriceTag = rootView.findViewById(id);
      if (listitemProductlistPriceTag == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // LinearLayout throws ClassCastException here.
      return new StoProductPriceForSmallCardBinding((LinearLayout) rootView, listitemProductlistLowestPrice, listitemProductlistPrice, listitemProductlistPriceTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
