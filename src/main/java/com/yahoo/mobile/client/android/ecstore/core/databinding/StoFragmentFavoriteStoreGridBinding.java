/*
 * Wraps the grid variant of the favorite-store layout. inflate builds the tree from
 * R.layout.sto_fragment_favorite_store_grid and passes the root to bind, which collects the
 * swipe-refresh frame and the recommended-store recycler into final fields. Unlike the list
 * variant, no field points at the root; only getRoot exposes it. Instances come only from inflate
 * or bind.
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

public final class StoFragmentFavoriteStoreGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSwipeRefreshLayout pullToRefreshFrame;

  @NonNull
  public final StoRecyclerView recommendedStoreList;

  private StoFragmentFavoriteStoreGridBinding(@NonNull FrameLayout rootView,
      @NonNull ECSwipeRefreshLayout pullToRefreshFrame,
      @NonNull StoRecyclerView recommendedStoreList) {
    this.rootView = rootView;
    this.pullToRefreshFrame = pullToRefreshFrame;
    this.recommendedStoreList = recommendedStoreList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentFavoriteStoreGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentFavoriteStoreGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so attaching happens only through addView. A true
    // attachToParent therefore requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.sto_fragment_favorite_store_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentFavoriteStoreGridBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.pull_to_refresh_frame;
      ECSwipeRefreshLayout pullToRefreshFrame = rootView.findViewById(id);
      if (pullToRefreshFrame == null) {
        break missingId;
      }

      id = R.id.recommended_store_list;
      StoRecyclerView recommendedStoreList = rootView.findViewById(id);
      if (recommendedStoreList == null) {
        break missingId;
      }

      return new StoFragmentFavoriteStoreGridBinding((FrameLayout) rootView, pullToRefreshFrame,
          recommendedStoreList);
    }
    // id still holds the ID of the lookup that failed, because each step assigns id before calling
    // findViewById and breaks straight out on null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
