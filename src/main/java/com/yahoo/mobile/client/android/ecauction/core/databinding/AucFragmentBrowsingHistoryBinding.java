/*
 * Wraps the auc_fragment_browsing_history layout: a ConstraintLayout root holding a Loader, a
 * RecyclerView and a VerticalSwipeRefreshLayout. The inflate overloads build the tree and pass it
 * to bind, which looks up the three children by ID and throws a NullPointerException naming the
 * first one absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;
import com.yahoo.mobile.client.android.libs.mango.Loader;

/**
 * Only bind can create instances, since the constructor is private, so all three child fields are
 * non-null.
 */
public final class AucFragmentBrowsingHistoryBinding implements ViewBinding {
  /**
   * bind's argument cast to ConstraintLayout; a root of another class throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Loader loaderBrowsingHistory;

  @NonNull
  public final RecyclerView rvBrowsingHistory;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefreshBrowsingHistory;

  private AucFragmentBrowsingHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Loader loaderBrowsingHistory, @NonNull RecyclerView rvBrowsingHistory,
      @NonNull VerticalSwipeRefreshLayout swipeRefreshBrowsingHistory) {
    this.rootView = rootView;
    this.loaderBrowsingHistory = loaderBrowsingHistory;
    this.rvBrowsingHistory = rvBrowsingHistory;
    this.swipeRefreshBrowsingHistory = swipeRefreshBrowsingHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBrowsingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root element's layout_ attributes give no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBrowsingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent; attaching happens only below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_fragment_browsing_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBrowsingHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    // If the loader and the list are both absent, the message names loader_browsing_history, since
    // it is checked first.
    missingId: {
      id = R.id.loader_browsing_history;
      Loader loaderBrowsingHistory = rootView.findViewById(id);
      if (loaderBrowsingHistory == null) {
        break missingId;
      }

      id = R.id.rv_browsing_history;
      RecyclerView rvBrowsingHistory = rootView.findViewById(id);
      if (rvBrowsingHistory == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_browsing_history;
      // A view at this ID of a different class fails the cast to VerticalSwipeRefreshLayout with
      // ClassCastException rather than the missing-view exception.
      VerticalSwipeRefreshLayout swipeRefreshBrowsingHistory = rootView.findViewById(id);
      if (swipeRefreshBrowsingHistory == null) {
        break missingId;
      }

      return new AucFragmentBrowsingHistoryBinding((ConstraintLayout) rootView,
          loaderBrowsingHistory, rvBrowsingHistory, swipeRefreshBrowsingHistory);
    }
    // Resolves the ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
