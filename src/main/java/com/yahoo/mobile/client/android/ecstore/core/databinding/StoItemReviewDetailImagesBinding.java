/*
 * Wraps the review-images layout, a FrameLayout root holding one RectangularViewPager, and exposes
 * that pager as a field. Either inflate overload inflates the layout and passes the root to bind.
 * bind finds the pager by ID and throws a NullPointerException naming the ID if it is absent.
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
import com.yahoo.mobile.client.android.ecstore.ui.RectangularViewPager;

public final class StoItemReviewDetailImagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RectangularViewPager imageViewPager;

  private StoItemReviewDetailImagesBinding(@NonNull FrameLayout rootView,
      @NonNull RectangularViewPager imageViewPager) {
    this.rootView = rootView;
    this.imageViewPager = imageViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemReviewDetailImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemReviewDetailImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached by the addView call, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_review_detail_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemReviewDetailImagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a break here always reports image_view_pager.
    missingId: {
      id = R.id.image_view_pager;
      RectangularViewPager imageViewPager = rootView.findViewById(id);
      if (imageViewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws a ClassCastException.
      return new StoItemReviewDetailImagesBinding((FrameLayout) rootView, imageViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
