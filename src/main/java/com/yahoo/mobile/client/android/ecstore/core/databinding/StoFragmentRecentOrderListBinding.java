/*
 * Binds sto_fragment_recent_order_list: a FrameLayout root with an included empty-content layout,
 * a StoRecyclerView and an ECSwipeRefreshLayout. bind looks up the children in order; the included
 * view is found as a plain View and passed to StoEmptyContentBinding.bind, so the emptyView field
 * is a nested binding, not a view. Any missing child ends in a NullPointerException that names its
 * resource.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * Holds the views of R.layout.sto_fragment_recent_order_list.
 */
public final class StoFragmentRecentOrderListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the StoEmptyContentBinding built from the view found under empty_view, not the view
   * itself.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final StoRecyclerView ratingOrderList;

  @NonNull
  public final ECSwipeRefreshLayout ratingOrderRefreshLayout;

  private StoFragmentRecentOrderListBinding(@NonNull FrameLayout rootView, @NonNull StoEmptyContentBinding emptyView, @NonNull StoRecyclerView ratingOrderList, @NonNull ECSwipeRefreshLayout ratingOrderRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ratingOrderList = ratingOrderList;
    this.ratingOrderRefreshLayout = ratingOrderRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentRecentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentRecentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches the root itself; attachToParent decides whether parent.addView is
    // called, and parent must then be non-null.
    View root = inflater.inflate(R.layout.sto_fragment_recent_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentRecentOrderListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws surfaces
      // even when later children are also missing.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.rating_order_list;
      StoRecyclerView ratingOrderList = rootView.findViewById(id);
      if (ratingOrderList == null) {
        break missingId;
      }

      id = R.id.rating_order_refresh_layout;
      ECSwipeRefreshLayout ratingOrderRefreshLayout = rootView.findViewById(id);
      if (ratingOrderRefreshLayout == null) {
        break missingId;
      }

      return new StoFragmentRecentOrderListBinding((FrameLayout) rootView, binding_emptyView, ratingOrderList, ratingOrderRefreshLayout);
    }
    // id still holds the last ID tried, for example rating_order_refresh_layout if only the
    // refresh layout was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
