/*
 * Binds the sto_fragment_product_review_list layout to typed fields: a FrameLayout root holding an
 * included empty-content sub-layout and a RecyclerView. inflate creates the root and hands it to
 * bind. bind resolves empty_view and then rating_list, and returns only when both exist.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentProductReviewListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding of the included sub-layout. Its children are reached through this object, not through
   * fields of this class.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final RecyclerView ratingList;

  private StoFragmentProductReviewListBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull RecyclerView ratingList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ratingList = ratingList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentProductReviewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentProductReviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_fragment_product_review_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentProductReviewListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the exception after the block names the view that was
    // missing. With empty_view present and rating_list absent, the message ends in rating_list's
    // full resource name.
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.rating_list;
      RecyclerView ratingList = rootView.findViewById(id);
      if (ratingList == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a FrameLayout fails at this point.
      return new StoFragmentProductReviewListBinding((FrameLayout) rootView, binding_emptyView,
          ratingList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
