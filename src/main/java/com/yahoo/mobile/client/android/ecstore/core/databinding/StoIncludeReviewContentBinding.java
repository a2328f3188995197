/*
 * Binds the review content layout: a FrameLayout root holding a description TextView, a
 * StoGridPhotoLayout of review images and a StoReviewStarsView. inflate builds the layout and
 * passes its root to bind. bind finds the three children by ID in that order and builds the
 * binding only when all are present.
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
import com.yahoo.mobile.client.android.ecstore.ui.StoGridPhotoLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoReviewStarsView;

// The binding class for the sto_include_review_content.xml

public final class StoIncludeReviewContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final StoGridPhotoLayout reviewImages;

  @NonNull
  public final StoReviewStarsView reviewStarView;

  private StoIncludeReviewContentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView description, @NonNull StoGridPhotoLayout reviewImages,
      @NonNull StoReviewStarsView reviewStarView) {
    this.rootView = rootView;
    this.description = description;
    this.reviewImages = reviewImages;
    this.reviewStarView = reviewStarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeReviewContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeReviewContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets its layout params from parent but is never attached by the inflater.
    // Attachment happens only through addView, when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_include_review_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeReviewContentBinding bind(@NonNull View rootView) {
    int id;
    // If any of the three lookups returns null, control leaves this block with id set to that
    // view's ID. getResourceName then turns the ID into a name of the form package:id/entry for
    // the exception.
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.review_images;
      StoGridPhotoLayout reviewImages = rootView.findViewById(id);
      if (reviewImages == null) {
        break missingId;
      }

      id = R.id.review_star_view;
      StoReviewStarsView reviewStarView = rootView.findViewById(id);
      if (reviewStarView == null) {
        break missingId;
      }

      // Casting to FrameLayout fails with ClassCastException if bind is handed a tree whose root
      // is another view type.
      return new StoIncludeReviewContentBinding((FrameLayout) rootView, description, reviewImages,
          reviewStarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
