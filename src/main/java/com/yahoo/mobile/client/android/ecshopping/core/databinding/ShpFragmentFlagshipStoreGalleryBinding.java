/*
 * Binds the store-gallery layout under a FrameLayout root: a loading-view include, a fast-scroll
 * bar, a no-result view, a recycler and a refresh layout. inflate creates
 * R.layout.shp_fragment_flagship_store_gallery and bind resolves each view by ID. For the include,
 * bind delegates to ShpLayoutLoadingViewBinding.bind so the include's inner views are bound too. A
 * missing view stops binding with a NullPointerException naming its ID, and the nested bind can
 * throw the same way for views inside the include.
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
import com.yahoo.mobile.client.android.ecshopping.ui.fastscroll.FastScrollBar;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;

public final class ShpFragmentFlagshipStoreGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  @NonNull
  public final FastScrollBar fastScrollBar;

  @NonNull
  public final NoResultView noResultView;

  @NonNull
  public final DynamicSpanRecyclerView recyclerView;

  @NonNull
  public final ECSwipeRefreshLayout refreshLayout;

  private ShpFragmentFlagshipStoreGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout,
      @NonNull FastScrollBar fastScrollBar, @NonNull NoResultView noResultView,
      @NonNull DynamicSpanRecyclerView recyclerView,
      @NonNull ECSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
    this.fastScrollBar = fastScrollBar;
    this.noResultView = noResultView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentFlagshipStoreGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentFlagshipStoreGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root, since bind needs that
    // root and not the parent.
    View root = inflater.inflate(R.layout.shp_fragment_flagship_store_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentFlagshipStoreGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the declared order and the first null breaks out, with id keeping that view's
    // ID for the message.
    missingId: {
      id = R.id.ec_loading_view_layout;
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      // Binds the included subtree. If this nested bind throws, the remaining lookups below never
      // run.
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      id = R.id.fast_scroll_bar;
      FastScrollBar fastScrollBar = rootView.findViewById(id);
      if (fastScrollBar == null) {
        break missingId;
      }

      id = R.id.no_result_view;
      NoResultView noResultView = rootView.findViewById(id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      DynamicSpanRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      ECSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new ShpFragmentFlagshipStoreGalleryBinding((FrameLayout) rootView,
          binding_ecLoadingViewLayout, fastScrollBar, noResultView, recyclerView, refreshLayout);
    }
    // Converts the failed ID into its resource name, for example package:id/recycler_view when
    // that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
