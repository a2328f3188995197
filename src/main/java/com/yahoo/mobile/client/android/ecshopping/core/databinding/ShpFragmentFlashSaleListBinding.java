/*
 * Binds the flash-sale list layout: its FrameLayout root, two included layouts for empty content
 * and loading state, a recycler and an up-down swipe refresh layout. inflate builds
 * R.layout.shp_fragment_flash_sale_list and bind resolves each piece by ID. Each include is
 * wrapped in its own binding class. The first missing view stops binding with a
 * NullPointerException naming its ID.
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
import com.yahoo.mobile.client.android.ecshopping.ui.UpDownSwipeRefreshLayout;

public final class ShpFragmentFlashSaleListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as the root view, because bind fills both from rootView.
   */
  @NonNull
  public final FrameLayout flashSaleListContainer;

  /**
   * A nested binding over the included empty-content layout.
   */
  @NonNull
  public final ShpLayoutEmptyContentBinding includeEmptyContent;

  @NonNull
  public final ShpLayoutLoadingViewBinding includeLoadingView;

  @NonNull
  public final ECRecyclerView recyclerView;

  @NonNull
  public final UpDownSwipeRefreshLayout refreshLayout;

  private ShpFragmentFlashSaleListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flashSaleListContainer,
      @NonNull ShpLayoutEmptyContentBinding includeEmptyContent,
      @NonNull ShpLayoutLoadingViewBinding includeLoadingView,
      @NonNull ECRecyclerView recyclerView, @NonNull UpDownSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.flashSaleListContainer = flashSaleListContainer;
    this.includeEmptyContent = includeEmptyContent;
    this.includeLoadingView = includeLoadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentFlashSaleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentFlashSaleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_fragment_flash_sale_list, parent, false);
    // A non-null parent is required when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentFlashSaleListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root itself without a lookup, so it can never be the missing view. A root
      // that is not a FrameLayout fails this cast.
      FrameLayout flashSaleListContainer = (FrameLayout) rootView;

      id = R.id.include_empty_content;
      View includeEmptyContent = rootView.findViewById(id);
      if (includeEmptyContent == null) {
        break missingId;
      }
      // Delegates to the include's own binding, which checks the include's children and may throw
      // before the loading view is looked up.
      ShpLayoutEmptyContentBinding binding_includeEmptyContent = ShpLayoutEmptyContentBinding.bind(includeEmptyContent);

      id = R.id.include_loading_view;
      View includeLoadingView = rootView.findViewById(id);
      if (includeLoadingView == null) {
        break missingId;
      }
      // The same delegation, this time for the loading-view include.
      ShpLayoutLoadingViewBinding binding_includeLoadingView = ShpLayoutLoadingViewBinding.bind(includeLoadingView);

      id = R.id.recycler_view;
      ECRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      UpDownSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ShpFragmentFlashSaleListBinding((FrameLayout) rootView, flashSaleListContainer,
          binding_includeEmptyContent, binding_includeLoadingView, recyclerView, refreshLayout);
    }
    // id still holds the last lookup attempted, and getResourceName gives the full name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
