/*
 * Binds the sales-charts content layout: an included loading view wrapped in its own binding, a
 * no-result view, a refresh layout and a DynamicSpanRecyclerView for products, all under a root
 * FrameLayout. The inflate overloads hand the new root to bind. bind resolves each child in
 * declaration order, binds the include on the spot and throws with the resource name of the first
 * view it cannot find.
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
import com.yahoo.mobile.client.android.ecshopping.ui.DynamicSpanRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;

public final class ShpFragmentSalesChartsContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Unlike the other fields, this is a nested binding over the included loading layout, not a view
   * itself.
   */
  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  @NonNull
  public final NoResultView noResultView;

  @NonNull
  public final ECSwipeRefreshLayout refreshLayout;

  @NonNull
  public final DynamicSpanRecyclerView rvProduct;

  private ShpFragmentSalesChartsContentBinding(@NonNull FrameLayout rootView,
      @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout,
      @NonNull NoResultView noResultView, @NonNull ECSwipeRefreshLayout refreshLayout,
      @NonNull DynamicSpanRecyclerView rvProduct) {
    this.rootView = rootView;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
    this.noResultView = noResultView;
    this.refreshLayout = refreshLayout;
    this.rvProduct = rvProduct;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentSalesChartsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentSalesChartsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_fragment_sales_charts_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentSalesChartsContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.ec_loading_view_layout;
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      // The nested bind applies its own checks to the include's children. Any exception it throws
      // propagates before no_result_view is looked up.
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      id = R.id.no_result_view;
      NoResultView noResultView = rootView.findViewById(id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      ECSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_product;
      // The declared type is DynamicSpanRecyclerView, so a plain RecyclerView under rv_product
      // would throw ClassCastException on assignment rather than being treated as missing.
      DynamicSpanRecyclerView rvProduct = rootView.findViewById(id);
      if (rvProduct == null) {
        break missingId;
      }

      return new ShpFragmentSalesChartsContentBinding((FrameLayout) rootView, binding_ecLoadingViewLayout, noResultView, refreshLayout, rvProduct);
    }
    // id holds the last id tried. If rv_product alone is absent, the message names rv_product even
    // though the three earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
