/*
 * Binds the recent-browsed product list layout: a FrameLayout root with an empty-content
 * sub-binding, a loading view stub, a recycler list and a swipe-refresh layout. Both inflate
 * overloads end in bind. bind resolves the four ids in a fixed order and either builds the holder
 * or throws naming the first absent id. The empty-content include becomes its own binding during
 * lookup, so callers reach its children through emptyView.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentRecentBorwsedProductListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoEmptyContentBinding emptyView;

  /**
   * Holds the stub itself. Once the stub is inflated it leaves the hierarchy, so code that needs
   * the loading view must use the view that inflate returns, not this field.
   */
  @NonNull
  public final ViewStub loadingViewstub;

  @NonNull
  public final StoRecyclerView recentBrowsedProductList;

  @NonNull
  public final ECSwipeRefreshLayout recentProductListRefreshLayout;

  private StoFragmentRecentBorwsedProductListBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull ViewStub loadingViewstub,
      @NonNull StoRecyclerView recentBrowsedProductList,
      @NonNull ECSwipeRefreshLayout recentProductListRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loadingViewstub = loadingViewstub;
    this.recentBrowsedProductList = recentBrowsedProductList;
    this.recentProductListRefreshLayout = recentProductListRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentRecentBorwsedProductListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns the tree unattached for the caller to add to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentRecentBorwsedProductListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the returned root is always the layout's own
    // FrameLayout and not the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_fragment_recent_borwsed_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentRecentBorwsedProductListBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is built right after the null check and before the stub and list
      // lookups, so it never receives null.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.loading_viewstub;
      ViewStub loadingViewstub = rootView.findViewById(id);
      if (loadingViewstub == null) {
        break missingId;
      }

      id = R.id.recent_browsed_product_list;
      StoRecyclerView recentBrowsedProductList = rootView.findViewById(id);
      if (recentBrowsedProductList == null) {
        break missingId;
      }

      id = R.id.recent_product_list_refresh_layout;
      // Lookups search only this root's subtree, so this id can also appear in the store list
      // layout without the two clashing.
      ECSwipeRefreshLayout recentProductListRefreshLayout = rootView.findViewById(id);
      if (recentProductListRefreshLayout == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other type throws ClassCastException, and only once all
      // four lookups succeed.
      return new StoFragmentRecentBorwsedProductListBinding((FrameLayout) rootView, binding_emptyView,
          loadingViewstub, recentBrowsedProductList, recentProductListRefreshLayout);
    }
    // For example, a missing loading stub gives a message ending in id/loading_viewstub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
