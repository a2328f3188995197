/*
 * Binds the second-level category home fragment layout: a recycler view, a swipe-refresh layout,
 * and two included sub-layouts, a loading view and a no-result view, each wrapped in its own
 * binding. bind looks up the four required views in a fixed order inside a labeled block. The
 * first missing view breaks out to the throw, which reports that view's ID. Success returns from
 * inside the block, so the throw is reached only on failure.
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

public final class ShpFragmentCategoryL2HomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShpLayoutLoadingViewBinding includeLoadingView;

  @NonNull
  public final ShpLayoutEmptyContentBinding includeNoResultView;

  @NonNull
  public final ECRecyclerView recyclerView;

  @NonNull
  public final ECSwipeRefreshLayout refreshLayout;

  private ShpFragmentCategoryL2HomeBinding(@NonNull FrameLayout rootView,
      @NonNull ShpLayoutLoadingViewBinding includeLoadingView,
      @NonNull ShpLayoutEmptyContentBinding includeNoResultView,
      @NonNull ECRecyclerView recyclerView, @NonNull ECSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.includeLoadingView = includeLoadingView;
    this.includeNoResultView = includeNoResultView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentCategoryL2HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentCategoryL2HomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params; the explicit addView
    // below attaches the view only when asked.
    View root = inflater.inflate(R.layout.shp_fragment_category_l2_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentCategoryL2HomeBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_loading_view;
      // The view found here is the root of the included loading layout. It is handed to
      // ShpLayoutLoadingViewBinding.bind rather than stored as a plain View, so callers reach its
      // children through that binding.
      View includeLoadingView = rootView.findViewById(id);
      if (includeLoadingView == null) {
        break missingId;
      }
      ShpLayoutLoadingViewBinding binding_includeLoadingView = ShpLayoutLoadingViewBinding.bind(includeLoadingView);

      id = R.id.include_no_result_view;
      View includeNoResultView = rootView.findViewById(id);
      if (includeNoResultView == null) {
        break missingId;
      }
      // Sub-bindings are built as soon as their include is found, so if a later lookup fails, they
      // are simply discarded when the exception is thrown.
      ShpLayoutEmptyContentBinding binding_includeNoResultView = ShpLayoutEmptyContentBinding.bind(includeNoResultView);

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

      // Reached only when all four lookups succeed; the root is cast to FrameLayout, so a layout
      // with a root of another class fails here with ClassCastException.
      return new ShpFragmentCategoryL2HomeBinding((FrameLayout) rootView, binding_includeLoadingView,
          binding_includeNoResultView, recyclerView, refreshLayout);
    }
    // Only a break reaches this line, so id holds the first ID whose lookup returned null. For
    // example, if the recycler view is missing, id is R.id.recycler_view and refresh_layout is
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
