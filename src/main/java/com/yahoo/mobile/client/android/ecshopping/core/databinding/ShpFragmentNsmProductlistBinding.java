/*
 * Looks up the product list and its refresh layout inside the inflated product-list layout and
 * holds them next to the root FrameLayout. Both inflate overloads funnel into bind. bind checks
 * each required child in turn and throws, naming the first one it cannot find, instead of
 * returning a partly filled binding.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;

public final class ShpFragmentNsmProductlistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECRecyclerView productList;

  @NonNull
  public final ECSwipeRefreshLayout refreshLayout;

  private ShpFragmentNsmProductlistBinding(@NonNull FrameLayout rootView,
      @NonNull ECRecyclerView productList, @NonNull ECSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.productList = productList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentNsmProductlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentNsmProductlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent gives the root proper layout parameters. Attachment is done by hand
    // below, so attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.shp_fragment_nsm_productlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentNsmProductlistBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.product_list;
      // findViewById searches the root itself and all of its descendants, so the list may sit at
      // any depth. A view with this id but another class throws ClassCastException here rather
      // than yielding null.
      ECRecyclerView productList = rootView.findViewById(id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      ECSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast assumes the root is a FrameLayout and
      // throws ClassCastException otherwise.
      return new ShpFragmentNsmProductlistBinding((FrameLayout) rootView, productList, refreshLayout);
    }
    // id still holds the value set just before the failed lookup. For example, if the list is
    // found but the refresh layout is not, the message names refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
