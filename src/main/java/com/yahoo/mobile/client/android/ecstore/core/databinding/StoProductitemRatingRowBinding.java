/*
 * Binds the sto_productitem_rating_row layout, whose root must be a FrameLayout, to one
 * StoReviewStarsView and one TextView. The inflate overloads create the view and hand it to bind,
 * which checks both IDs before building the binding. A missing ID makes bind throw, so no
 * half-filled binding is ever returned.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoReviewStarsView;

public final class StoProductitemRatingRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoReviewStarsView productitemRatingStar;

  @NonNull
  public final TextView productitemRatingsCount;

  private StoProductitemRatingRowBinding(@NonNull FrameLayout rootView,
      @NonNull StoReviewStarsView productitemRatingStar,
      @NonNull TextView productitemRatingsCount) {
    this.rootView = rootView;
    this.productitemRatingStar = productitemRatingStar;
    this.productitemRatingsCount = productitemRatingsCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoProductitemRatingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoProductitemRatingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_productitem_rating_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoProductitemRatingRowBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.productitem_rating_star;
      StoReviewStarsView productitemRatingStar = rootView.findViewById(id);
      if (productitemRatingStar == null) {
        break missingId;
      }

      id = R.id.productitem_ratings_count;
      TextView productitemRatingsCount = rootView.findViewById(id);
      if (productitemRatingsCount == null) {
        break missingId;
      }

      // The FrameLayout cast fails with ClassCastException if bind is given a view of another
      // type, even when both child IDs are present.
      return new StoProductitemRatingRowBinding((FrameLayout) rootView, productitemRatingStar,
          productitemRatingsCount);
    }
    // The star view is looked up first, so if both views are missing only productitem_rating_star
    // is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
