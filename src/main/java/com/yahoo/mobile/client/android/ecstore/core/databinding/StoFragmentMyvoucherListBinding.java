/*
 * Binds the voucher-list fragment layout, rooted in a FrameLayout, to a nested empty-content
 * binding, a StoRecyclerView and an ECSwipeRefreshLayout. Both inflate overloads reach bind. bind
 * resolves the children by id and throws a NullPointerException naming the first one it cannot
 * find. The empty-state view is exposed through its own binding object rather than as a raw View.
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
 * A view binding for the layout file {@link R.layout#sto_fragment_myvoucher_list}.
 */
public final class StoFragmentMyvoucherListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Children of the empty view are reached through this binding, which bind creates from the view
   * found under empty_view.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final StoRecyclerView myVoucherList;

  @NonNull
  public final ECSwipeRefreshLayout myVoucherRefreshLayout;

  private StoFragmentMyvoucherListBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull StoRecyclerView myVoucherList,
      @NonNull ECSwipeRefreshLayout myVoucherRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.myVoucherList = myVoucherList;
    this.myVoucherRefreshLayout = myVoucherRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentMyvoucherListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with false gives the root correct layout params without attaching it. addView
   * attaches it only on request and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static StoFragmentMyvoucherListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_fragment_myvoucher_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentMyvoucherListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order is empty_view, my_voucher_list, my_voucher_refresh_layout. If the list is absent, id
    // equals R.id.my_voucher_list at the break, and the refresh layout is not looked up.
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs as soon as empty_view is found, before the other lookups. Any
      // exception it raises escapes directly rather than through the missing-id path below.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.my_voucher_list;
      StoRecyclerView myVoucherList = rootView.findViewById(id);
      if (myVoucherList == null) {
        break missingId;
      }

      id = R.id.my_voucher_refresh_layout;
      ECSwipeRefreshLayout myVoucherRefreshLayout = rootView.findViewById(id);
      if (myVoucherRefreshLayout == null) {
        break missingId;
      }

      // The root cast to FrameLayout is applied only after all three children were found.
      return new StoFragmentMyvoucherListBinding((FrameLayout) rootView, binding_emptyView,
          myVoucherList, myVoucherRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
