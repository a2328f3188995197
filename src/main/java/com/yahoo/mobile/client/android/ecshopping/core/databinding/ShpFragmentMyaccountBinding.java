/*
 * Binds the views of the shp_fragment_myaccount layout, whose root is a FrameLayout that doubles
 * as myaccountContainer. inflate creates the layout and passes its root to bind. bind looks up
 * plain views and three included layouts by id, and turns each include into its own nested
 * binding. Checks run in a fixed order, and construction happens only after every one has passed.
 * The first missing id ends the search with a NullPointerException that carries that id's resource
 * name.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;

public final class ShpFragmentMyaccountBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind means the root must be a FrameLayout, or a
   * ClassCastException results.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * A separate child found by the frame_layout id. It is distinct from the root, which the
   * myaccountContainer field holds.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * The three include fields each wrap the view at their include id in the matching nested binding
   * type.
   */
  @NonNull
  public final ShpLayoutLoadingViewBinding includeLoadingView;

  @NonNull
  public final ShpLayoutMyaccountAccountInfoSectionBinding includeMyaccountAccountInfoSection;

  @NonNull
  public final ShpLayoutMyaccountTitleViewBinding includeMyaccountTitleView;

  @NonNull
  public final ShpLayoutNpsEntryBinding includeNpsEntry;

  /**
   * A CoordinatorLayout nested below the FrameLayout root, found by id rather than taken from the
   * root.
   */
  @NonNull
  public final CoordinatorLayout myaccountCollapsingCoordinator;

  @NonNull
  public final ECCollapsingToolbarLayout myaccountCollapsingToolbar;

  /**
   * The same object as rootView, so it equals getRoot.
   */
  @NonNull
  public final FrameLayout myaccountContainer;

  @NonNull
  public final ECRecyclerView recyclerView;

  @NonNull
  public final ECSwipeRefreshLayout refreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpFragmentMyaccountBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout frameLayout,
      @NonNull ShpLayoutLoadingViewBinding includeLoadingView,
      @NonNull ShpLayoutMyaccountAccountInfoSectionBinding includeMyaccountAccountInfoSection,
      @NonNull ShpLayoutMyaccountTitleViewBinding includeMyaccountTitleView,
      @NonNull ShpLayoutNpsEntryBinding includeNpsEntry,
      @NonNull CoordinatorLayout myaccountCollapsingCoordinator,
      @NonNull ECCollapsingToolbarLayout myaccountCollapsingToolbar,
      @NonNull FrameLayout myaccountContainer, @NonNull ECRecyclerView recyclerView,
      @NonNull ECSwipeRefreshLayout refreshLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.frameLayout = frameLayout;
    this.includeLoadingView = includeLoadingView;
    this.includeMyaccountAccountInfoSection = includeMyaccountAccountInfoSection;
    this.includeMyaccountTitleView = includeMyaccountTitleView;
    this.includeNpsEntry = includeNpsEntry;
    this.myaccountCollapsingCoordinator = myaccountCollapsingCoordinator;
    this.myaccountCollapsingToolbar = myaccountCollapsingToolbar;
    this.myaccountContainer = myaccountContainer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentMyaccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentMyaccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. Attaching follows separately.
    View root = inflater.inflate(R.layout.shp_fragment_myaccount, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentMyaccountBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in declaration order. A null at any step leaves the block with id set to
      // the view that was searched for.
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.include_loading_view;
      View includeLoadingView = rootView.findViewById(id);
      if (includeLoadingView == null) {
        break missingId;
      }
      // Each nested binding is built right after its include view is found, before the later
      // checks. If a later view is missing, the nested bindings already built are thrown away.
      ShpLayoutLoadingViewBinding binding_includeLoadingView = ShpLayoutLoadingViewBinding.bind(includeLoadingView);

      id = R.id.include_myaccount_account_info_section;
      View includeMyaccountAccountInfoSection = rootView.findViewById(id);
      if (includeMyaccountAccountInfoSection == null) {
        break missingId;
      }
      // The child bind call receives the include's root and resolves that layout's own children.
      ShpLayoutMyaccountAccountInfoSectionBinding binding_includeMyaccountAccountInfoSection = ShpLayoutMyaccountAccountInfoSectionBinding.bind(includeMyaccountAccountInfoSection);

      id = R.id.include_myaccount_title_view;
      View includeMyaccountTitleView = rootView.findViewById(id);
      if (includeMyaccountTitleView == null) {
        break missingId;
      }
      ShpLayoutMyaccountTitleViewBinding binding_includeMyaccountTitleView = ShpLayoutMyaccountTitleViewBinding.bind(includeMyaccountTitleView);

      id = R.id.include_nps_entry;
      View includeNpsEntry = rootView.findViewById(id);
      if (includeNpsEntry == null) {
        break missingId;
      }
      ShpLayoutNpsEntryBinding binding_includeNpsEntry = ShpLayoutNpsEntryBinding.bind(includeNpsEntry);

      id = R.id.myaccount_collapsing_coordinator;
      CoordinatorLayout myaccountCollapsingCoordinator = rootView.findViewById(id);
      if (myaccountCollapsingCoordinator == null) {
        break missingId;
      }

      id = R.id.myaccount_collapsing_toolbar;
      ECCollapsingToolbarLayout myaccountCollapsingToolbar = rootView.findViewById(id);
      if (myaccountCollapsingToolbar == null) {
        break missingId;
      }

      // The cast comes after seven successful lookups. A wrong root type therefore fails only when
      // those views exist, and this step never takes the missing-view path.
      FrameLayout myaccountContainer = (FrameLayout) rootView;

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

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so both fields refer to one object.
      return new ShpFragmentMyaccountBinding((FrameLayout) rootView, appbar, frameLayout,
          binding_includeLoadingView, binding_includeMyaccountAccountInfoSection,
          binding_includeMyaccountTitleView, binding_includeNpsEntry, myaccountCollapsingCoordinator,
          myaccountCollapsingToolbar, myaccountContainer, recyclerView, refreshLayout, toolbar);
    }
    // For example, if appbar, frame_layout and the loading and account-info includes exist but
    // include_myaccount_title_view does not, id holds that id here. The message then ends with its
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
