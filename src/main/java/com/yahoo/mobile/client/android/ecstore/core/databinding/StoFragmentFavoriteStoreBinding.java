/*
 * Wraps the favorite-store fragment layout. inflate builds the view tree from
 * R.layout.sto_fragment_favorite_store and hands its root to bind, which finds the recycler list
 * and the swipe-refresh frame by ID and stores them in final fields. The root also serves as
 * storeContainerNew, so that field and getRoot return the same FrameLayout. The constructor is
 * private, so instances come only from inflate or bind.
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

public final class StoFragmentFavoriteStoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoRecyclerView favoriteStoreList;

  @NonNull
  public final ECSwipeRefreshLayout pullToRefreshFrame;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout storeContainerNew;

  private StoFragmentFavoriteStoreBinding(@NonNull FrameLayout rootView,
      @NonNull StoRecyclerView favoriteStoreList,
      @NonNull ECSwipeRefreshLayout pullToRefreshFrame,
      @NonNull FrameLayout storeContainerNew) {
    this.rootView = rootView;
    this.favoriteStoreList = favoriteStoreList;
    this.pullToRefreshFrame = pullToRefreshFrame;
    this.storeContainerNew = storeContainerNew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentFavoriteStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentFavoriteStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the root. Attaching is done by addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sto_fragment_favorite_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentFavoriteStoreBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.favorite_store_list;
      StoRecyclerView favoriteStoreList = rootView.findViewById(id);
      if (favoriteStoreList == null) {
        break missingId;
      }

      id = R.id.pull_to_refresh_frame;
      ECSwipeRefreshLayout pullToRefreshFrame = rootView.findViewById(id);
      if (pullToRefreshFrame == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a FrameLayout, even after
      // both lookups have succeeded.
      FrameLayout storeContainerNew = (FrameLayout) rootView;

      return new StoFragmentFavoriteStoreBinding((FrameLayout) rootView, favoriteStoreList,
          pullToRefreshFrame, storeContainerNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
