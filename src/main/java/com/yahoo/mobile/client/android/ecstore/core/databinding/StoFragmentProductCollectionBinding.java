/*
 * Binds the product-collection fragment layout, rooted in a FrameLayout, to seven fields. Two are
 * nested bindings: the empty view and the item segment. The rest are an inner app bar, a
 * CoordinatorLayout container, a ViewStub loading placeholder, a custom tab layout and a
 * ViewPager2. Both inflate overloads hand the inflated root to bind. bind performs six lookups in
 * a fixed order, wraps the two included layouts in their own bindings as it goes, and throws a
 * NullPointerException naming the first id not found.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoProductCollectionTabLayout;

/**
 * A view binding for the layout file {@link R.layout#sto_fragment_product_collection}.
 */
public final class StoFragmentProductCollectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Built by passing the view under empty_view to StoEmptyContentBinding.bind.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final AppBarLayout innerAppLayout;

  /**
   * Built from the view under item_segment, so that segment's children are reached through this
   * nested binding rather than through lookups on the root.
   */
  @NonNull
  public final StoItemSegmentFavoriteBinding itemSegment;

  /**
   * A child found by id, distinct from the FrameLayout returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout productCollectionContainer;

  /**
   * The stub leaves the hierarchy once inflated, so this reference keeps naming the stub, not its
   * replacement.
   */
  @NonNull
  public final ViewStub productCollectionLoadingProgress;

  @NonNull
  public final StoProductCollectionTabLayout productCollectionTabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private StoFragmentProductCollectionBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull AppBarLayout innerAppLayout,
      @NonNull StoItemSegmentFavoriteBinding itemSegment,
      @NonNull CoordinatorLayout productCollectionContainer,
      @NonNull ViewStub productCollectionLoadingProgress,
      @NonNull StoProductCollectionTabLayout productCollectionTabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.innerAppLayout = innerAppLayout;
    this.itemSegment = itemSegment;
    this.productCollectionContainer = productCollectionContainer;
    this.productCollectionLoadingProgress = productCollectionLoadingProgress;
    this.productCollectionTabLayout = productCollectionTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentProductCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentProductCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout params only. The root joins parent through addView
    // and only when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_fragment_product_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentProductCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order is empty_view, inner_app_layout, item_segment, product_collection_container,
    // product_collection_loading_progress, product_collection_tab_layout, view_pager. For example,
    // if the first three succeed and the container is absent, id holds
    // R.id.product_collection_container at the break, and the last three are skipped.
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is created right away, so a failure inside it surfaces before
      // inner_app_layout is checked.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.inner_app_layout;
      AppBarLayout innerAppLayout = rootView.findViewById(id);
      if (innerAppLayout == null) {
        break missingId;
      }

      id = R.id.item_segment;
      View itemSegment = rootView.findViewById(id);
      if (itemSegment == null) {
        break missingId;
      }
      // Like the empty view, the item segment is wrapped as soon as it is found. Later lookups run
      // only if this call returns normally.
      StoItemSegmentFavoriteBinding binding_itemSegment = StoItemSegmentFavoriteBinding.bind(itemSegment);

      id = R.id.product_collection_container;
      CoordinatorLayout productCollectionContainer = rootView.findViewById(id);
      if (productCollectionContainer == null) {
        break missingId;
      }

      id = R.id.product_collection_loading_progress;
      ViewStub productCollectionLoadingProgress = rootView.findViewById(id);
      if (productCollectionLoadingProgress == null) {
        break missingId;
      }

      id = R.id.product_collection_tab_layout;
      StoProductCollectionTabLayout productCollectionTabLayout = rootView.findViewById(id);
      if (productCollectionTabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all six lookups succeed. A root of another type
      // therefore throws ClassCastException, not the missing-view error.
      return new StoFragmentProductCollectionBinding((FrameLayout) rootView, binding_emptyView,
          innerAppLayout, binding_itemSegment, productCollectionContainer,
          productCollectionLoadingProgress, productCollectionTabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
