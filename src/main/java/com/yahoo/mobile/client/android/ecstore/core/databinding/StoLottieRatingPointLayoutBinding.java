/*
 * Binds sto_lottie_rating_point_layout, a FrameLayout root holding one LottieAnimationView. Both
 * inflate overloads hand the inflated tree to bind. bind finds the animation view by id and
 * returns a binding, or throws NullPointerException naming the missing id.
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

/**
 * Instances exist only after bind has found the animation view, so lottieRatingPointView is never
 * null.
 */
public final class StoLottieRatingPointLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottieRatingPointView;

  private StoLottieRatingPointLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieRatingPointView) {
    this.rootView = rootView;
    this.lottieRatingPointView = lottieRatingPointView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoLottieRatingPointLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoLottieRatingPointLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. addView attaches the view when asked, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.sto_lottie_rating_point_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoLottieRatingPointLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.lottie_rating_point_view;
      // findViewById's result is cast to LottieAnimationView by type inference, so a view with
      // this id but a different class throws ClassCastException rather than being treated as
      // missing.
      LottieAnimationView lottieRatingPointView = rootView.findViewById(id);
      if (lottieRatingPointView == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout, or the cast throws.
      return new StoLottieRatingPointLayoutBinding((FrameLayout) rootView, lottieRatingPointView);
    }
    // Gives the exception a readable resource name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
