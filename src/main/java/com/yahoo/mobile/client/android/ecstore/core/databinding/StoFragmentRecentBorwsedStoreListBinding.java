/*
 * Binds the recent-browsed store list layout with the same shape as the product list holder,
 * except that its list is found under recent_browsed_store_list. inflate turns the layout into a
 * tree, attaches it only when asked, and passes it to bind. bind checks the empty-content include,
 * the loading stub, the store list and the refresh layout in that order, then wraps them with the
 * FrameLayout root. The first absent id ends the search with an exception.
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

public final class StoFragmentRecentBorwsedStoreListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final ViewStub loadingViewstub;

  @NonNull
  public final StoRecyclerView recentBrowsedStoreList;

  /**
   * Bound from recent_product_list_refresh_layout, the same id name the product list layout uses
   * for its refresh layout.
   */
  @NonNull
  public final ECSwipeRefreshLayout recentProductListRefreshLayout;

  private StoFragmentRecentBorwsedStoreListBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull ViewStub loadingViewstub,
      @NonNull StoRecyclerView recentBrowsedStoreList,
      @NonNull ECSwipeRefreshLayout recentProductListRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loadingViewstub = loadingViewstub;
    this.recentBrowsedStoreList = recentBrowsedStoreList;
    this.recentProductListRefreshLayout = recentProductListRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentRecentBorwsedStoreListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and unparented for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentRecentBorwsedStoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent; with false the tree is returned unattached.
    View root = inflater.inflate(R.layout.sto_fragment_recent_borwsed_store_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentRecentBorwsedStoreListBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    missingId: {
      // The lookup order fixes which id is reported when several views are absent; empty_view is
      // checked first.
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is created only once the include is known to exist, so it never
      // receives null.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.loading_viewstub;
      ViewStub loadingViewstub = rootView.findViewById(id);
      if (loadingViewstub == null) {
        break missingId;
      }

      id = R.id.recent_browsed_store_list;
      StoRecyclerView recentBrowsedStoreList = rootView.findViewById(id);
      if (recentBrowsedStoreList == null) {
        break missingId;
      }

      id = R.id.recent_product_list_refresh_layout;
      ECSwipeRefreshLayout recentProductListRefreshLayout = rootView.findViewById(id);
      if (recentProductListRefreshLayout == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other type throws ClassCastException after all four
      // lookups pass.
      return new StoFragmentRecentBorwsedStoreListBinding((FrameLayout) rootView, binding_emptyView,
          loadingViewstub, recentBrowsedStoreList, recentProductListRefreshLayout);
    }
    // For example, a missing store list gives a message ending in id/recent_browsed_store_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
