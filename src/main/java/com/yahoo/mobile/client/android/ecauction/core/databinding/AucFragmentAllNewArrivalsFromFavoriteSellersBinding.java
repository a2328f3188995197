/*
 * Wraps the views of the auc_fragment_all_new_arrivals_from_favorite_sellers layout in typed
 * fields, so callers reach them without repeated lookups. Callers either inflate the layout
 * through one of the two inflate overloads, which end in bind, or pass an already inflated root to
 * bind directly. bind resolves every required child, wraps the loader include in its own binding
 * and builds the instance. If any looked-up child is absent, bind throws rather than return a
 * partial binding.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;

public final class AucFragmentAllNewArrivalsFromFavoriteSellersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for an included loading layout, built from the view found under R.id.loader
   * rather than from the raw view.
   */
  @NonNull
  public final AucLoadingDefaultBinding loader;

  @NonNull
  public final RecyclerView recyclerViewContent;

  /**
   * Holds the same object as rootView: bind casts the root itself into this field, so this field
   * and getRoot() refer to one view.
   */
  @NonNull
  public final FrameLayout rootAllNewArrivalsFromFavoriteSellers;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  private AucFragmentAllNewArrivalsFromFavoriteSellersBinding(@NonNull FrameLayout rootView,
      @NonNull AucLoadingDefaultBinding loader, @NonNull RecyclerView recyclerViewContent,
      @NonNull FrameLayout rootAllNewArrivalsFromFavoriteSellers,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.loader = loader;
    this.recyclerViewContent = recyclerViewContent;
    this.rootAllNewArrivalsFromFavoriteSellers = rootAllNewArrivalsFromFavoriteSellers;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentAllNewArrivalsFromFavoriteSellersBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentAllNewArrivalsFromFavoriteSellersBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns this layout's own root rather
    // than the parent; a given parent still supplies layout params, and the addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.auc_fragment_all_new_arrivals_from_favorite_sellers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentAllNewArrivalsFromFavoriteSellersBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.loader;
      View loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }
      AucLoadingDefaultBinding binding_loader = AucLoadingDefaultBinding.bind(loader);

      id = R.id.recycler_view_content;
      RecyclerView recyclerViewContent = rootView.findViewById(id);
      if (recyclerViewContent == null) {
        break missingId;
      }

      // No ID is set for this cast, so a root that is not a FrameLayout fails with
      // ClassCastException rather than with the missing-view exception.
      FrameLayout rootAllNewArrivalsFromFavoriteSellers = (FrameLayout) rootView;

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new AucFragmentAllNewArrivalsFromFavoriteSellersBinding((FrameLayout) rootView,
          binding_loader, recyclerViewContent, rootAllNewArrivalsFromFavoriteSellers,
          swipeRefresh);
    }
    // id still holds the last ID tried: if recycler_view_content is absent, the break leaves id at
    // R.id.recycler_view_content and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
