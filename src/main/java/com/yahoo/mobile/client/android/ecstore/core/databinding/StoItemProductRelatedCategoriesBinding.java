/*
 * Binds the sto_item_product_related_categories layout, a LinearLayout root with a button and a
 * category container, into an object with final typed fields. inflate loads the layout without
 * attaching, optionally adds it to parent, then calls bind, which resolves both IDs and throws a
 * NullPointerException naming the first that is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemProductRelatedCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button productitemBtAllProducts;

  @NonNull
  public final LinearLayout productitemRelatedCategoryContainer;

  /**
   * Private: only bind calls it, after both views were found non-null.
   */
  private StoItemProductRelatedCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull Button productitemBtAllProducts,
      @NonNull LinearLayout productitemRelatedCategoryContainer) {
    this.rootView = rootView;
    this.productitemBtAllProducts = productitemBtAllProducts;
    this.productitemRelatedCategoryContainer = productitemRelatedCategoryContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductRelatedCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductRelatedCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_item_product_related_categories, parent, false);
    // parent must be non-null whenever attachToParent is true, as it is dereferenced without a
    // check; the binding is made after the view is added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductRelatedCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // The button ID is checked before the container, so a layout lacking both reports
    // productitem_bt_all_products.
    missingId: {
      id = R.id.productitem_bt_all_products;
      Button productitemBtAllProducts = rootView.findViewById(id);
      if (productitemBtAllProducts == null) {
        break missingId;
      }

      id = R.id.productitem_related_category_container;
      LinearLayout productitemRelatedCategoryContainer = rootView.findViewById(id);
      if (productitemRelatedCategoryContainer == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout unchecked; a root of another class throws
      // ClassCastException here.
      return new StoItemProductRelatedCategoriesBinding((LinearLayout) rootView,
          productitemBtAllProducts, productitemRelatedCategoryContainer);
    }
    // Reached only by a break; id still holds the failing lookup, whose resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
