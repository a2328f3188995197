/*
 * Wraps the public-reviews layout so callers get typed fields for its FrameLayout root, an
 * empty-content sub-binding, a recycler list and a swipe-refresh layout. Both inflate overloads
 * end in bind. bind looks each view up by id in a fixed order and either builds the holder or
 * throws an exception naming the first absent id. The fields are final and set once, so a holder
 * stays tied to the one view tree it was bound from.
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

public final class StoFragmentPublicReviewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding for the included empty-content layout instead of the raw view, so that
   * layout's own children are reached through it.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final StoRecyclerView publicReviewsRecyclerView;

  @NonNull
  public final ECSwipeRefreshLayout publicReviewsRefreshLayout;

  private StoFragmentPublicReviewsBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull StoRecyclerView publicReviewsRecyclerView,
      @NonNull ECSwipeRefreshLayout publicReviewsRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.publicReviewsRecyclerView = publicReviewsRecyclerView;
    this.publicReviewsRefreshLayout = publicReviewsRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentPublicReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentPublicReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here; attaching happens in a separate
    // addView step, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_fragment_public_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentPublicReviewsBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so it never receives null, and any
      // exception it throws leaves this method unchanged.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.public_reviews_recycler_view;
      StoRecyclerView publicReviewsRecyclerView = rootView.findViewById(id);
      if (publicReviewsRecyclerView == null) {
        break missingId;
      }

      id = R.id.public_reviews_refresh_layout;
      ECSwipeRefreshLayout publicReviewsRefreshLayout = rootView.findViewById(id);
      if (publicReviewsRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here, and only after all three lookups have passed.
      return new StoFragmentPublicReviewsBinding((FrameLayout) rootView, binding_emptyView,
          publicReviewsRecyclerView, publicReviewsRefreshLayout);
    }
    // getResourceName turns the numeric id into a package:type/entry name; for example, a missing
    // recycler gives a message ending in id/public_reviews_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
