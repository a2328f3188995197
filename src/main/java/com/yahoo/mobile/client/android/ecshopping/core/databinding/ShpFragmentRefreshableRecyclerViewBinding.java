/*
 * Binds a FrameLayout-rooted layout holding a recycler view, its refresh layout and two included
 * sub-layouts. The included empty-content block and loading view are each wrapped in their own
 * binding object. The root is exposed a second time as container. bind checks children in order
 * and calls the included layouts' bind methods as it goes, so a fault inside an include is thrown
 * from that nested class.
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

public final class ShpFragmentRefreshableRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds a nested binding rather than a view. The include's own children are reached through that
   * object's fields.
   */
  @NonNull
  public final ShpLayoutEmptyContentBinding includeEmptyContent;

  @NonNull
  public final ShpLayoutLoadingViewBinding loadingViewLayout;

  @NonNull
  public final ECRecyclerView recyclerView;

  @NonNull
  public final ECSwipeRefreshLayout refreshLayout;

  private ShpFragmentRefreshableRecyclerViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull ShpLayoutEmptyContentBinding includeEmptyContent,
      @NonNull ShpLayoutLoadingViewBinding loadingViewLayout,
      @NonNull ECRecyclerView recyclerView, @NonNull ECSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.container = container;
    this.includeEmptyContent = includeEmptyContent;
    this.loadingViewLayout = loadingViewLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentRefreshableRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentRefreshableRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_fragment_refreshable_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentRefreshableRecyclerViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The root doubles as container. This cast runs before any lookup, so a root that is not a
      // FrameLayout fails with ClassCastException before any missing-id check.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.include_empty_content;
      View includeEmptyContent = rootView.findViewById(id);
      if (includeEmptyContent == null) {
        break missingId;
      }
      // The include is bound as soon as it is found, so a child missing inside it throws from the
      // nested bind before recycler_view or refresh_layout are even looked up.
      ShpLayoutEmptyContentBinding binding_includeEmptyContent = ShpLayoutEmptyContentBinding.bind(includeEmptyContent);

      id = R.id.loading_view_layout;
      View loadingViewLayout = rootView.findViewById(id);
      if (loadingViewLayout == null) {
        break missingId;
      }
      ShpLayoutLoadingViewBinding binding_loadingViewLayout = ShpLayoutLoadingViewBinding.bind(loadingViewLayout);

      id = R.id.recycler_view;
      ECRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      ECSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rootView and container are passed the same object, so getRoot() and container always refer
      // to one view.
      return new ShpFragmentRefreshableRecyclerViewBinding((FrameLayout) rootView, container, binding_includeEmptyContent, binding_loadingViewLayout, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
