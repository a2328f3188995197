/*
 * Wraps the rating-center layout, a FrameLayout root holding a ripple view and a star view, and
 * gives callers typed references to them. The inflate methods build the layout and pass its root
 * to bind, which looks up each required child and either builds the binding or throws, naming the
 * first child it could not find. A binding is only constructed once every field is non-null.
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
import com.yahoo.mobile.client.android.ecstore.ui.RatingCenterRippleView;
import com.yahoo.mobile.client.android.ecstore.ui.RatingCenterStarView;

public final class StoMyAccountRatingCenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnRatingCenter;

  @NonNull
  public final RatingCenterRippleView ratingCenterRipple;

  @NonNull
  public final RatingCenterStarView ratingCenterStar;

  private StoMyAccountRatingCenterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnRatingCenter, @NonNull RatingCenterRippleView ratingCenterRipple,
      @NonNull RatingCenterStarView ratingCenterStar) {
    this.rootView = rootView;
    this.btnRatingCenter = btnRatingCenter;
    this.ratingCenterRipple = ratingCenterRipple;
    this.ratingCenterStar = ratingCenterStar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoMyAccountRatingCenterBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report its resource name.
    int id;
    missingId: {
      // The root itself serves as the button, so btnRatingCenter and getRoot() are the same
      // object; a root that is not a FrameLayout fails here with ClassCastException, before any
      // lookup runs.
      FrameLayout btnRatingCenter = (FrameLayout) rootView;

      id = R.id.rating_center_ripple;
      RatingCenterRippleView ratingCenterRipple = rootView.findViewById(id);
      if (ratingCenterRipple == null) {
        break missingId;
      }

      id = R.id.rating_center_star;
      RatingCenterStarView ratingCenterStar = rootView.findViewById(id);
      if (ratingCenterStar == null) {
        break missingId;
      }

      return new StoMyAccountRatingCenterBinding((FrameLayout) rootView, btnRatingCenter,
          ratingCenterRipple, ratingCenterStar);
    }
    // Reached only through a break, with id still holding the lookup that failed; for example, if
    // only the star is absent, id is R.id.rating_center_star and the message carries that id's
    // full package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StoMyAccountRatingCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoMyAccountRatingCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params without adding the view,
    // which is added below only when asked; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.sto_my_account_rating_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
