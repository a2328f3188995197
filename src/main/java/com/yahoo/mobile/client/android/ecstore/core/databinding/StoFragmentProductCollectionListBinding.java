/*
 * Binds the product-collection list layout, whose root is itself an ECSwipeRefreshLayout, to a
 * nested no-result binding, a RecyclerView and that refresh layout. Both inflate overloads pass
 * the inflated root to bind. bind looks up the two children by id and throws a
 * NullPointerException naming the first one absent. The refresh-layout field and getRoot return
 * the same view.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout;

/**
 * A view binding for the layout file {@link R.layout#sto_fragment_product_collection_list}.
 */
public final class StoFragmentProductCollectionListBinding implements ViewBinding {
  @NonNull
  private final ECSwipeRefreshLayout rootView;

  @NonNull
  public final StoItemNoResultBinding noResultView;

  @NonNull
  public final RecyclerView productCollectionList;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of searching for a
   * child.
   */
  @NonNull
  public final ECSwipeRefreshLayout productCollectionRefreshLayout;

  private StoFragmentProductCollectionListBinding(@NonNull ECSwipeRefreshLayout rootView,
      @NonNull StoItemNoResultBinding noResultView,
      @NonNull RecyclerView productCollectionList,
      @NonNull ECSwipeRefreshLayout productCollectionRefreshLayout) {
    this.rootView = rootView;
    this.noResultView = noResultView;
    this.productCollectionList = productCollectionList;
    this.productCollectionRefreshLayout = productCollectionRefreshLayout;
  }

  @Override
  @NonNull
  public ECSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentProductCollectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent is used only for layout params during inflation. Attaching is left to addView, which
   * runs only when attachToParent is true and then needs a non-null parent.
   */
  @NonNull
  public static StoFragmentProductCollectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_fragment_product_collection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentProductCollectionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Only no_result_view and product_collection_list are searched. If no_result_view is absent,
    // id equals R.id.no_result_view, and the list is not looked up.
    missingId: {
      id = R.id.no_result_view;
      View noResultView = rootView.findViewById(id);
      if (noResultView == null) {
        break missingId;
      }
      // The nested binding is created before the list lookup, so an exception from
      // StoItemNoResultBinding.bind escapes before product_collection_list is checked.
      StoItemNoResultBinding binding_noResultView = StoItemNoResultBinding.bind(noResultView);

      id = R.id.product_collection_list;
      RecyclerView productCollectionList = rootView.findViewById(id);
      if (productCollectionList == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be an ECSwipeRefreshLayout. Any other root
      // throws ClassCastException here, and no id is reported.
      ECSwipeRefreshLayout productCollectionRefreshLayout = (ECSwipeRefreshLayout) rootView;

      return new StoFragmentProductCollectionListBinding((ECSwipeRefreshLayout) rootView,
          binding_noResultView, productCollectionList, productCollectionRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
