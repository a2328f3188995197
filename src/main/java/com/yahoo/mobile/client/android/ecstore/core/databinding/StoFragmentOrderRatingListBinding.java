/*
 * Binds the order-rating list fragment layout, rooted in a FrameLayout, to a nested empty-content
 * binding and a StoRecyclerView. The inflate overloads inflate the layout and pass it to bind.
 * bind finds both children by id in order and throws a NullPointerException with the resource name
 * of the first one that is null.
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
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * A view binding for the layout file {@link R.layout#sto_fragment_order_rating_list}.
 */
public final class StoFragmentOrderRatingListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Wraps the view found under empty_view in its own binding, so its inner views are reached
   * through this object.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final StoRecyclerView ratingList;

  private StoFragmentOrderRatingListBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull StoRecyclerView ratingList) {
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
  public static StoFragmentOrderRatingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentOrderRatingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false attaches nothing. The view joins the parent only through
    // addView below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sto_fragment_order_rating_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentOrderRatingListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Only two lookups can fail: empty_view, then rating_list. If empty_view is absent, id is
    // R.id.empty_view, and rating_list is never searched.
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is built immediately after empty_view is found. Any failure inside
      // StoEmptyContentBinding.bind propagates as is, before rating_list is checked.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.rating_list;
      StoRecyclerView ratingList = rootView.findViewById(id);
      if (ratingList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, after both children resolved. A different root type
      // throws ClassCastException.
      return new StoFragmentOrderRatingListBinding((FrameLayout) rootView, binding_emptyView,
          ratingList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
