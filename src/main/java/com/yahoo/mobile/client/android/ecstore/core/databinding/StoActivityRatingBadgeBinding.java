/*
 * Binds the rating-badge screen's FrameLayout-rooted layout to typed fields. inflate builds the
 * tree from R.layout.sto_activity_rating_badge and passes the root to bind. bind finds the
 * level-up animation, badge and bubble views by ID and throws, naming the first one that is
 * absent. The field ratingBadgeActivity is not looked up at all; it is the root itself.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.RatingPointBubbleView;
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RatingBadgeView;

public final class StoActivityRatingBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView levelUpView;

  @NonNull
  public final RatingBadgeView ratingBadge;

  /**
   * The same object as rootView; bind fills it from the cast root instead of searching for an ID.
   */
  @NonNull
  public final FrameLayout ratingBadgeActivity;

  @NonNull
  public final RatingPointBubbleView ratingBubble;

  private StoActivityRatingBadgeBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView levelUpView, @NonNull RatingBadgeView ratingBadge,
      @NonNull FrameLayout ratingBadgeActivity, @NonNull RatingPointBubbleView ratingBubble) {
    this.rootView = rootView;
    this.levelUpView = levelUpView;
    this.ratingBadge = ratingBadge;
    this.ratingBadgeActivity = ratingBadgeActivity;
    this.ratingBubble = ratingBubble;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityRatingBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityRatingBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_activity_rating_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityRatingBadgeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported below.
    int id;
    // IDs are checked in the order level_up_view, rating_badge, rating_bubble, and id keeps
    // whichever one failed when the block is left early.
    missingId: {
      id = R.id.level_up_view;
      LottieAnimationView levelUpView = rootView.findViewById(id);
      if (levelUpView == null) {
        break missingId;
      }

      id = R.id.rating_badge;
      RatingBadgeView ratingBadge = rootView.findViewById(id);
      if (ratingBadge == null) {
        break missingId;
      }

      // Not a lookup, so no missing-ID error can come from this field; a root that is not a
      // FrameLayout fails here with ClassCastException.
      FrameLayout ratingBadgeActivity = (FrameLayout) rootView;

      id = R.id.rating_bubble;
      RatingPointBubbleView ratingBubble = rootView.findViewById(id);
      if (ratingBubble == null) {
        break missingId;
      }

      return new StoActivityRatingBadgeBinding((FrameLayout) rootView, levelUpView, ratingBadge,
          ratingBadgeActivity, ratingBubble);
    }
    // The message carries the resolved resource name of the first missing ID, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
