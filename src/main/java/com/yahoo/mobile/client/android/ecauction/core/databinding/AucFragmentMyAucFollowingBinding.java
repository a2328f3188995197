/*
 * Holds the views of the auc_fragment_my_auc_following layout: an included loading layout, a
 * RecyclerView and a VerticalSwipeRefreshLayout under a FrameLayout root. Both inflate overloads
 * end in bind, which checks the three ids in order and returns the holder or throws naming the
 * first one it cannot find.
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

public final class AucFragmentMyAucFollowingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A binding for the included loading layout, not a raw view, so its children are reached through
   * this object.
   */
  @NonNull
  public final AucLoadingDefaultBinding loader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  private AucFragmentMyAucFollowingBinding(@NonNull FrameLayout rootView,
      @NonNull AucLoadingDefaultBinding loader, @NonNull RecyclerView recyclerView,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.loader = loader;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMyAucFollowingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMyAucFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off during inflation so the parent only supplies layout params; attachToParent
    // true then adds the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_my_auc_following, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMyAucFollowingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.loader;
      View loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }
      // The loader view is wrapped in its own binding right after its null check, before the list
      // and refresh lookups.
      AucLoadingDefaultBinding binding_loader = AucLoadingDefaultBinding.bind(loader);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type fails here even when all three
      // ids resolve.
      return new AucFragmentMyAucFollowingBinding((FrameLayout) rootView, binding_loader,
          recyclerView, swipeRefresh);
    }
    // Example: if swipe_refresh is absent, loader and recycler_view pass, id stays at
    // R.id.swipe_refresh, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
