/*
 * Binds the item page brief: two plain child views and three included sub-layouts, each wrapped by
 * its own binding class through that class's bind. Binding goes depth-first: after each included
 * container is found, its children are bound before the next lookup here. A failure can therefore
 * come from a nested bind and name an id inside the sub-layout. A successful bind yields one
 * object that reaches the store info, name and price row bindings as fields.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageBriefBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemPagePredictionPointHint;

  @NonNull
  public final RecyclerView itemPageSpecThumbnailRecycler;

  /**
   * A nested binding object, not a View; its root view is reached through its getRoot.
   */
  @NonNull
  public final ShpLayoutItemPageStoreInfoBinding itemPageStoreInfo;

  @NonNull
  public final ShpLayoutItemPageBriefNameBinding name;

  @NonNull
  public final ShpLayoutItemPageBriefPriceBinding productitemPriceRow;

  private ShpLayoutItemPageBriefBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemPagePredictionPointHint,
      @NonNull RecyclerView itemPageSpecThumbnailRecycler,
      @NonNull ShpLayoutItemPageStoreInfoBinding itemPageStoreInfo,
      @NonNull ShpLayoutItemPageBriefNameBinding name,
      @NonNull ShpLayoutItemPageBriefPriceBinding productitemPriceRow) {
    this.rootView = rootView;
    this.itemPagePredictionPointHint = itemPagePredictionPointHint;
    this.itemPageSpecThumbnailRecycler = itemPageSpecThumbnailRecycler;
    this.itemPageStoreInfo = itemPageStoreInfo;
    this.name = name;
    this.productitemPriceRow = productitemPriceRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageBriefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageBriefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_layout_item_page_brief, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageBriefBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's id.
    int id;
    missingId: {
      id = R.id.item_page_prediction_point_hint;
      TextView itemPagePredictionPointHint = rootView.findViewById(id);
      if (itemPagePredictionPointHint == null) {
        break missingId;
      }

      id = R.id.item_page_spec_thumbnail_recycler;
      RecyclerView itemPageSpecThumbnailRecycler = rootView.findViewById(id);
      if (itemPageSpecThumbnailRecycler == null) {
        break missingId;
      }

      id = R.id.item_page_store_info;
      // Held only as a plain View, because the nested bind on the next line is what turns it into
      // typed fields.
      View itemPageStoreInfo = rootView.findViewById(id);
      if (itemPageStoreInfo == null) {
        break missingId;
      }
      ShpLayoutItemPageStoreInfoBinding binding_itemPageStoreInfo = ShpLayoutItemPageStoreInfoBinding.bind(itemPageStoreInfo);

      id = R.id.name;
      View name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }
      // The nested bind casts this view to ConstraintLayout and requires its three text views. If
      // productitem_special_tag is missing there, that bind throws naming it, and the price row is
      // never looked up.
      ShpLayoutItemPageBriefNameBinding binding_name = ShpLayoutItemPageBriefNameBinding.bind(name);

      id = R.id.productitem_price_row;
      View productitemPriceRow = rootView.findViewById(id);
      if (productitemPriceRow == null) {
        break missingId;
      }
      // The price row's bind searches only inside this row, so the current price, market price and
      // price hint ids must sit under it. Views with the same ids elsewhere in the brief do not
      // count.
      ShpLayoutItemPageBriefPriceBinding binding_productitemPriceRow = ShpLayoutItemPageBriefPriceBinding.bind(productitemPriceRow);

      return new ShpLayoutItemPageBriefBinding((ConstraintLayout) rootView,
          itemPagePredictionPointHint, itemPageSpecThumbnailRecycler, binding_itemPageStoreInfo,
          binding_name, binding_productitemPriceRow);
    }
    // Reached only when one of this class's own lookups returned null. Failures inside the nested
    // binds throw from those classes instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
