/*
 * Binds the two image views of the single review star layout to typed fields. inflate builds the
 * layout and passes its root to bind, which finds both images by id and wraps them with the root.
 * It throws NullPointerException naming the first missing id.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoReviewSingleStarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView starEmptyImg;

  @NonNull
  public final ImageView starFillImg;

  private StoReviewSingleStarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView starEmptyImg, @NonNull ImageView starFillImg) {
    this.rootView = rootView;
    this.starEmptyImg = starEmptyImg;
    this.starFillImg = starFillImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoReviewSingleStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoReviewSingleStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; when attachToParent is true the root is
    // added to parent by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.sto_review_single_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoReviewSingleStarBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The empty image is looked up before the filled one, so if both are absent the message
      // names star_empty_img.
      id = R.id.star_empty_img;
      ImageView starEmptyImg = rootView.findViewById(id);
      if (starEmptyImg == null) {
        break missingId;
      }

      id = R.id.star_fill_img;
      ImageView starFillImg = rootView.findViewById(id);
      if (starFillImg == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, not with the
      // missing-view message.
      return new StoReviewSingleStarBinding((FrameLayout) rootView, starEmptyImg, starFillImg);
    }
    // The id still holds whichever lookup failed last, which is the first absent view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
