/*
 * Binds the recommended products layout, a LinearLayout root that contains a header text view and
 * a RecyclerView for the product list. inflate builds the tree from the layout resource. bind
 * looks up the header and then the list, and fails with a NullPointerException naming the first id
 * that is absent. The same root object fills both getRoot and the container field.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageRecommendProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout productitemRecommendContainer;

  @NonNull
  public final TextView productitemRecommendHeader;

  /**
   * Only the RecyclerView reference is held; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView productitemRecommendProducts;

  private ShpLayoutItemPageRecommendProductsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productitemRecommendContainer,
      @NonNull TextView productitemRecommendHeader,
      @NonNull RecyclerView productitemRecommendProducts) {
    this.rootView = rootView;
    this.productitemRecommendContainer = productitemRecommendContainer;
    this.productitemRecommendHeader = productitemRecommendHeader;
    this.productitemRecommendProducts = productitemRecommendProducts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageRecommendProductsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageRecommendProductsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only; attaching happens below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_layout_item_page_recommend_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageRecommendProductsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Done before any id is assigned, because the container is the root itself and needs no
      // lookup. Every break below follows an assignment of id, so the throw always has an id to
      // name.
      LinearLayout productitemRecommendContainer = (LinearLayout) rootView;

      id = R.id.productitem_recommend_header;
      TextView productitemRecommendHeader = rootView.findViewById(id);
      if (productitemRecommendHeader == null) {
        break missingId;
      }

      id = R.id.productitem_recommend_products;
      RecyclerView productitemRecommendProducts = rootView.findViewById(id);
      if (productitemRecommendProducts == null) {
        break missingId;
      }

      return new ShpLayoutItemPageRecommendProductsBinding((LinearLayout) rootView,
          productitemRecommendContainer, productitemRecommendHeader, productitemRecommendProducts);
    }
    // For example, a layout that has the header but no list ends here with id set to
    // R.id.productitem_recommend_products.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
