/*
 * Holds typed references to the views of the shp_fragment_discovery_stream_content layout, so
 * callers do not have to look them up again. Both inflate overloads inflate the layout without
 * attaching it, add it to a parent if asked, and hand the result to bind. bind finds each required
 * child by ID and either builds the holder or throws, naming the first ID that is absent. The
 * loading-view child is wrapped in its own ShpLayoutLoadingViewBinding, and the root view also
 * serves as the deals container.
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

public final class ShpFragmentDiscoveryStreamContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView: bind takes it directly from the root instead of looking
   * it up by ID.
   */
  @NonNull
  public final FrameLayout dealsContainer;

  @NonNull
  public final ECRecyclerView discoveryRecyclerView;

  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  @NonNull
  public final ECSwipeRefreshLayout refreshLayout;

  private ShpFragmentDiscoveryStreamContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dealsContainer, @NonNull ECRecyclerView discoveryRecyclerView,
      @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout,
      @NonNull ECSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.dealsContainer = dealsContainer;
    this.discoveryRecyclerView = discoveryRecyclerView;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentDiscoveryStreamContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentDiscoveryStreamContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the parent supply layout params. Attaching happens only in the next
    // step, so a non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shp_fragment_discovery_stream_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentDiscoveryStreamContentBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout, or this cast throws ClassCastException before any child
    // lookup runs.
    FrameLayout dealsContainer = (FrameLayout) rootView;

    int id;
    // id is set before each lookup, so after a break it still holds the first missing view's ID.
    // For example, if discovery_recycler_view exists but ec_loading_view_layout does not, the
    // exception carries the resource name of ec_loading_view_layout.
    missingId: {
      id = R.id.discovery_recycler_view;
      ECRecyclerView discoveryRecyclerView = rootView.findViewById(id);
      if (discoveryRecyclerView == null) {
        break missingId;
      }

      id = R.id.ec_loading_view_layout;
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      // The nested binding is built before refresh_layout is checked, so its own lookups run even
      // if a later ID turns out to be missing.
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      id = R.id.refresh_layout;
      ECSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ShpFragmentDiscoveryStreamContentBinding((FrameLayout) rootView, dealsContainer,
          discoveryRecyclerView, binding_ecLoadingViewLayout, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
