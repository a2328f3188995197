/*
 * Holds typed references to the main cluster layout. Its FrameLayout root holds a LinearLayout
 * content area, two ECRecyclerViews for cluster tabs and grid, a swipe-refresh layout, and two
 * included layouts for empty content and a toolbar with a search box. bind resolves six ids in
 * order, wraps both includes in their own binding classes and reuses the root as
 * mainclusterContainer. inflate only creates the tree and delegates to bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;

public final class ShpFragmentMainClusterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  /**
   * Nested binding over the included empty_content view; the included layout's children are
   * reached through this object.
   */
  @NonNull
  public final ShpLayoutEmptyContentBinding emptyContent;

  /**
   * Same object as rootView, taken from the root without a lookup.
   */
  @NonNull
  public final FrameLayout mainclusterContainer;

  @NonNull
  public final ECRecyclerView rvClusterGrid;

  @NonNull
  public final ECRecyclerView rvClusterTabs;

  @NonNull
  public final ECSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ShpToolbarWithSearchBoxBinding toolbarContainer;

  private ShpFragmentMainClusterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout content, @NonNull ShpLayoutEmptyContentBinding emptyContent,
      @NonNull FrameLayout mainclusterContainer, @NonNull ECRecyclerView rvClusterGrid,
      @NonNull ECRecyclerView rvClusterTabs, @NonNull ECSwipeRefreshLayout swipeRefreshLayout,
      @NonNull ShpToolbarWithSearchBoxBinding toolbarContainer) {
    this.rootView = rootView;
    this.content = content;
    this.emptyContent = emptyContent;
    this.mainclusterContainer = mainclusterContainer;
    this.rvClusterGrid = rvClusterGrid;
    this.rvClusterTabs = rvClusterTabs;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentMainClusterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentMainClusterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true, addView below does it, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.shp_fragment_main_cluster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentMainClusterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out of this block while id still names the missing view. Example: if
    // rv_cluster_tabs is absent, content, empty_content and rv_cluster_grid resolve first, and the
    // exception names rv_cluster_tabs.
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.empty_content;
      View emptyContent = rootView.findViewById(id);
      if (emptyContent == null) {
        break missingId;
      }
      // The nested bind runs right away, so any failure inside the included layout comes out of
      // this call before the grid, tabs and refresh lookups are checked.
      ShpLayoutEmptyContentBinding binemptyContent = ShpLayoutEmptyContentBinding.bind(emptyContent);

      // The root is reused without a lookup, so this step cannot reach the missing branch. The
      // cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout mainclusterContainer = (FrameLayout) rootView;

      id = R.id.rv_cluster_grid;
      ECRecyclerView rvClusterGrid = rootView.findViewById(id);
      if (rvClusterGrid == null) {
        break missingId;
      }

      id = R.id.rv_cluster_tabs;
      ECRecyclerView rvClusterTabs = rootView.findViewById(id);
      if (rvClusterTabs == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      ECSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ShpToolbarWithSearchBoxBinding bindtoolbarContainer = ShpToolbarWithSearchBoxBinding.bind(toolbarContainer);

      // Reached only after all six lookups succeed. The two nested bindings are passed in place of
      // the raw included views.
      return new ShpFragmentMainClusterBinding((FrameLayout) rootView, content, binemptyContent,
          mainclusterContainer, rvClusterGrid, rvClusterTabs, swipeRefreshLayout, bindtoolbarContainer);
    }
    // getResourceName expands the remembered id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
