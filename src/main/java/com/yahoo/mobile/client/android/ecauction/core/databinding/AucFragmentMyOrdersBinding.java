/*
 * Binds the order-list layout, whose root is a ConstraintLayout, to five typed child views: a
 * Loader, a mask view, a RecyclerView, a FilterOptionSpinner and a VerticalSwipeRefreshLayout. The
 * inflate overloads build the hierarchy and pass the root to bind. bind looks up each child by id
 * in that order and builds the binding only when all five resolve. Otherwise it throws a
 * NullPointerException naming the first missing id. getRoot returns the same root object that bind
 * received.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.FilterOptionSpinner;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;
import com.yahoo.mobile.client.android.libs.mango.Loader;

public final class AucFragmentMyOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Loader loader;

  @NonNull
  public final View ordersMask;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FilterOptionSpinner spinnerFilterOptionMyOrderList;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  private AucFragmentMyOrdersBinding(@NonNull ConstraintLayout rootView, @NonNull Loader loader,
      @NonNull View ordersMask, @NonNull RecyclerView recyclerView,
      @NonNull FilterOptionSpinner spinnerFilterOptionMyOrderList,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.loader = loader;
    this.ordersMask = ordersMask;
    this.recyclerView = recyclerView;
    this.spinnerFilterOptionMyOrderList = spinnerFilterOptionMyOrderList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here, so calling with attachToParent set to true
    // and a null parent fails at the addView call.
    View root = inflater.inflate(R.layout.auc_fragment_my_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMyOrdersBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Each lookup uses the generic findViewById, so the variable's type acts as a checked cast.
      // A view with this id but of another class fails with ClassCastException, not the
      // missing-view error.
      id = R.id.loader;
      Loader loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.orders_mask;
      View ordersMask = rootView.findViewById(id);
      if (ordersMask == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner_filter_option_my_order_list;
      FilterOptionSpinner spinnerFilterOptionMyOrderList = rootView.findViewById(id);
      if (spinnerFilterOptionMyOrderList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when all five views are found. The cast requires a ConstraintLayout root.
      return new AucFragmentMyOrdersBinding((ConstraintLayout) rootView, loader, ordersMask,
          recyclerView, spinnerFilterOptionMyOrderList, swipeRefresh);
    }
    // For example, if the loader, mask and recycler resolve but the spinner does not, id still
    // equals R.id.spinner_filter_option_my_order_list here, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
