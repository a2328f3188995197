/*
 * Binds the views of the score bar chart layout to typed fields: an average score text, a star
 * view, a reviewer count text and five VoteBarView rows. inflate creates the layout and passes its
 * root to bind. bind checks the eight child ids one by one and either returns a binding over a
 * LinearLayout root or throws with the first absent id. The fields are final, so a binding always
 * refers to the views present when bind ran.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoReviewStarsView;
import com.yahoo.mobile.client.android.ecstore.ui.VoteBarView;

public final class StoScoreBarChartViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avgPointsText;

  /**
   * The five VoteBarView fields each match one id from five_points_bar_view to
   * one_points_bar_view. They are separate fields, not an array, so code that walks the rows must
   * name each field.
   */
  @NonNull
  public final VoteBarView fivePointsBarView;

  @NonNull
  public final VoteBarView fourPointsBarView;

  @NonNull
  public final VoteBarView onePointsBarView;

  @NonNull
  public final StoReviewStarsView reviewStarView;

  @NonNull
  public final TextView reviewerCountText;

  @NonNull
  public final VoteBarView threePointsBarView;

  @NonNull
  public final VoteBarView twoPointsBarView;

  private StoScoreBarChartViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView avgPointsText, @NonNull VoteBarView fivePointsBarView,
      @NonNull VoteBarView fourPointsBarView, @NonNull VoteBarView onePointsBarView,
      @NonNull StoReviewStarsView reviewStarView, @NonNull TextView reviewerCountText,
      @NonNull VoteBarView threePointsBarView, @NonNull VoteBarView twoPointsBarView) {
    this.rootView = rootView;
    this.avgPointsText = avgPointsText;
    this.fivePointsBarView = fivePointsBarView;
    this.fourPointsBarView = fourPointsBarView;
    this.onePointsBarView = onePointsBarView;
    this.reviewStarView = reviewStarView;
    this.reviewerCountText = reviewerCountText;
    this.threePointsBarView = threePointsBarView;
    this.twoPointsBarView = twoPointsBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoScoreBarChartViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoScoreBarChartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument lets parent supply layout params without attaching. Attaching is done
    // below only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_score_bar_chart_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoScoreBarChartViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in alphabetical field order, not score order. For example, if both
    // five_points_bar_view and two_points_bar_view are absent, the exception names
    // five_points_bar_view, because that lookup runs first and breaks out.
    missingId: {
      id = R.id.avg_points_text;
      TextView avgPointsText = rootView.findViewById(id);
      if (avgPointsText == null) {
        break missingId;
      }

      id = R.id.five_points_bar_view;
      VoteBarView fivePointsBarView = rootView.findViewById(id);
      if (fivePointsBarView == null) {
        break missingId;
      }

      id = R.id.four_points_bar_view;
      VoteBarView fourPointsBarView = rootView.findViewById(id);
      if (fourPointsBarView == null) {
        break missingId;
      }

      id = R.id.one_points_bar_view;
      VoteBarView onePointsBarView = rootView.findViewById(id);
      if (onePointsBarView == null) {
        break missingId;
      }

      // reviewStarView is typed as StoReviewStarsView, so the view under this id must be of that
      // class. findViewById's generic return is cast on assignment, and a view of another class
      // would throw ClassCastException.
      id = R.id.review_star_view;
      StoReviewStarsView reviewStarView = rootView.findViewById(id);
      if (reviewStarView == null) {
        break missingId;
      }

      id = R.id.reviewer_count_text;
      TextView reviewerCountText = rootView.findViewById(id);
      if (reviewerCountText == null) {
        break missingId;
      }

      id = R.id.three_points_bar_view;
      VoteBarView threePointsBarView = rootView.findViewById(id);
      if (threePointsBarView == null) {
        break missingId;
      }

      id = R.id.two_points_bar_view;
      VoteBarView twoPointsBarView = rootView.findViewById(id);
      if (twoPointsBarView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws after every lookup has passed.
      return new StoScoreBarChartViewBinding((LinearLayout) rootView, avgPointsText,
          fivePointsBarView, fourPointsBarView, onePointsBarView, reviewStarView, reviewerCountText,
          threePointsBarView, twoPointsBarView);
    }
    // The resource name replaces the numeric id in the message so the missing view can be told
    // apart in logs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
