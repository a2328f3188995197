/*
 * Binds the views of the shp_fragment_my_coupon_list layout, whose root is a ConstraintLayout that
 * also serves as the container field. inflate builds the layout and passes its root to bind. bind
 * resolves the loading include, two text views, the list and the refresh wrapper by id, in order.
 * When all are found, bind constructs the binding; the first missing one raises a
 * NullPointerException naming its id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;

public final class ShpFragmentMyCouponListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. bind assigns it from the root before doing any lookups.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Nested binding made from the view with id ec_loading_view_layout.
   */
  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  @NonNull
  public final TextView filterBar;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final ECRecyclerView recyclerView;

  @NonNull
  public final ECSwipeRefreshLayout refreshLayout;

  private ShpFragmentMyCouponListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout, @NonNull TextView filterBar,
      @NonNull TextView itemCount, @NonNull ECRecyclerView recyclerView,
      @NonNull ECSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.container = container;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
    this.filterBar = filterBar;
    this.itemCount = itemCount;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentMyCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentMyCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result as the layout's root. Attaching is done on the next lines only when
    // it is requested.
    View root = inflater.inflate(R.layout.shp_fragment_my_coupon_list, parent, false);
    // A true value needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentMyCouponListBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with a
      // ClassCastException before a missing view can be reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ec_loading_view_layout;
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      // The include's root is handed to the child binding, which looks up that layout's own
      // children.
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      id = R.id.filter_bar;
      TextView filterBar = rootView.findViewById(id);
      if (filterBar == null) {
        break missingId;
      }

      id = R.id.item_count;
      TextView itemCount = rootView.findViewById(id);
      if (itemCount == null) {
        break missingId;
      }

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

      return new ShpFragmentMyCouponListBinding((ConstraintLayout) rootView, container,
          binding_ecLoadingViewLayout, filterBar, itemCount, recyclerView, refreshLayout);
    }
    // For example, if filter_bar and item_count exist but recycler_view does not, id holds
    // R.id.recycler_view and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
