/*
 * Gives typed access to the views of the sto_item_product_review_and_rating layout, whose root is
 * a LinearLayout. Both inflate overloads inflate the layout and pass the root to bind. bind looks
 * up review_layout, score_bar_chart_view, score_bar_chart_view_container and score_bar_title in
 * that order. It stores them in final fields, or throws naming the first one it could not find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ItemPageReviewLayout;
import com.yahoo.mobile.client.android.ecstore.ui.ScoreBarChartView;

public final class StoItemProductReviewAndRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemPageReviewLayout reviewLayout;

  @NonNull
  public final ScoreBarChartView scoreBarChartView;

  @NonNull
  public final FrameLayout scoreBarChartViewContainer;

  @NonNull
  public final TextView scoreBarTitle;

  private StoItemProductReviewAndRatingBinding(@NonNull LinearLayout rootView,
      @NonNull ItemPageReviewLayout reviewLayout, @NonNull ScoreBarChartView scoreBarChartView,
      @NonNull FrameLayout scoreBarChartViewContainer, @NonNull TextView scoreBarTitle) {
    this.rootView = rootView;
    this.reviewLayout = reviewLayout;
    this.scoreBarChartView = scoreBarChartView;
    this.scoreBarChartViewContainer = scoreBarChartViewContainer;
    this.scoreBarTitle = scoreBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductReviewAndRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductReviewAndRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here; attaching happens separately below, so bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.sto_item_product_review_and_rating, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductReviewAndRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Assigning id before each lookup means a break carries the failing id out of the block. If
    // score_bar_chart_view_container is missing, the first two checks pass and that container's
    // name is reported.
    missingId: {
      id = R.id.review_layout;
      ItemPageReviewLayout reviewLayout = rootView.findViewById(id);
      if (reviewLayout == null) {
        break missingId;
      }

      id = R.id.score_bar_chart_view;
      ScoreBarChartView scoreBarChartView = rootView.findViewById(id);
      if (scoreBarChartView == null) {
        break missingId;
      }

      id = R.id.score_bar_chart_view_container;
      FrameLayout scoreBarChartViewContainer = rootView.findViewById(id);
      if (scoreBarChartViewContainer == null) {
        break missingId;
      }

      id = R.id.score_bar_title;
      TextView scoreBarTitle = rootView.findViewById(id);
      if (scoreBarTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new StoItemProductReviewAndRatingBinding((LinearLayout) rootView, reviewLayout,
          scoreBarChartView, scoreBarChartViewContainer, scoreBarTitle);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
