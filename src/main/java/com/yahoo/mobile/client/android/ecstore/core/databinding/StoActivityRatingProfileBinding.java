/*
 * Binds the rating-profile screen's LinearLayout-rooted layout to typed fields for a content frame
 * and a toolbar. inflate creates the tree from R.layout.sto_activity_rating_profile and passes the
 * root to bind. bind looks up content_frame, then rating_profile_toolbar, and throws naming
 * whichever is missing first.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoActivityRatingProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The FrameLayout found under content_frame, exposed for callers to fill with their own views.
   */
  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Bound as the appcompat Toolbar widget itself, not through a nested binding, so the view under
   * this ID must be a Toolbar or subclass.
   */
  @NonNull
  public final Toolbar ratingProfileToolbar;

  private StoActivityRatingProfileBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull Toolbar ratingProfileToolbar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.ratingProfileToolbar = ratingProfileToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityRatingProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so getRoot() has to be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityRatingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; with attachToParent true the parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.sto_activity_rating_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityRatingProfileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported below.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.rating_profile_toolbar;
      Toolbar ratingProfileToolbar = rootView.findViewById(id);
      if (ratingProfileToolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new StoActivityRatingProfileBinding((LinearLayout) rootView, contentFrame,
          ratingProfileToolbar);
    }
    // Only the first missing ID is named; with both absent, content_frame is reported because it
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
