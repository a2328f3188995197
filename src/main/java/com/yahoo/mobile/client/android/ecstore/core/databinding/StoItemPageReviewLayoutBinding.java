/*
 * Wraps the review-section layout: a LinearLayout root holding a card used as the show-all-reviews
 * button and a StoRecyclerView for product reviews. The inflate methods load the layout and hand
 * the root to bind. bind finds both children by id and fails with the name of the first one it
 * cannot find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoItemPageReviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnShowAllReviews;

  @NonNull
  public final StoRecyclerView productReviewsRecyclerView;

  private StoItemPageReviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CardView btnShowAllReviews, @NonNull StoRecyclerView productReviewsRecyclerView) {
    this.rootView = rootView;
    this.btnShowAllReviews = btnShowAllReviews;
    this.productReviewsRecyclerView = productReviewsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemPageReviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemPageReviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be built from it. Attaching happens below, only
    // when attachToParent is true, so the root is never added twice.
    View root = inflater.inflate(R.layout.sto_item_page_review_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so the button is checked first. If both ids are absent, the error
   * names btn_show_all_reviews, never the recycler view. A root of any type other than
   * LinearLayout fails at the cast on return.
   */
  @NonNull
  public static StoItemPageReviewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      id = R.id.btn_show_all_reviews;
      CardView btnShowAllReviews = rootView.findViewById(id);
      if (btnShowAllReviews == null) {
        break missingId;
      }

      id = R.id.product_reviews_recycler_view;
      StoRecyclerView productReviewsRecyclerView = rootView.findViewById(id);
      if (productReviewsRecyclerView == null) {
        break missingId;
      }

      return new StoItemPageReviewLayoutBinding((LinearLayout) rootView, btnShowAllReviews,
          productReviewsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
