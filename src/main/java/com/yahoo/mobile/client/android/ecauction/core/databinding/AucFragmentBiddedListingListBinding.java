/*
 * Binds the auc_fragment_bidded_listing_list layout, whose FrameLayout root is exposed twice: as
 * getRoot() and as the content field. inflate produces the tree and delegates to bind. bind casts
 * the root, then finds the loader include, the RecyclerView and the swipe-refresh layout in that
 * order. The first missing child aborts binding with an exception naming its ID.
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

public final class AucFragmentBiddedListingListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an ID lookup, so it is
   * never reported as missing.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final AucLoadingDefaultBinding loader;

  @NonNull
  public final RecyclerView rvBiddedList;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  private AucFragmentBiddedListingListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout content, @NonNull AucLoadingDefaultBinding loader,
      @NonNull RecyclerView rvBiddedList,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.content = content;
    this.loader = loader;
    this.rvBiddedList = rvBiddedList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBiddedListingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBiddedListingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is this layout's root; attaching, when
    // requested, is done by the addView below.
    View root = inflater.inflate(R.layout.auc_fragment_bidded_listing_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBiddedListingListBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // This cast runs before any ID is assigned, so a root of the wrong type throws
      // ClassCastException before the lookups begin.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.loader;
      View loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }
      // The loader view is wrapped by AucLoadingDefaultBinding.bind; the loader field holds that
      // nested binding, not the raw view.
      AucLoadingDefaultBinding binding_loader = AucLoadingDefaultBinding.bind(loader);

      id = R.id.rv_bidded_list;
      RecyclerView rvBiddedList = rootView.findViewById(id);
      if (rvBiddedList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new AucFragmentBiddedListingListBinding((FrameLayout) rootView, content,
          binding_loader, rvBiddedList, swipeRefresh);
    }
    // Example: with loader and rv_bidded_list present but swipe_refresh absent, id equals
    // R.id.swipe_refresh here and the exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
