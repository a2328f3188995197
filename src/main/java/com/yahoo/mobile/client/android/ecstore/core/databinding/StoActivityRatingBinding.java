/*
 * Binds the rating screen's layout to typed fields. These cover a background view, the
 * next-ratable product and store layouts, the product and store rating cards, and the
 * upload-success container and card. inflate creates the tree from R.layout.sto_activity_rating
 * and passes the root to bind, which resolves all seven IDs in field order and stops at the first
 * that is missing. Callers use the public final fields directly and getRoot for the FrameLayout to
 * place on screen.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.NextRatableProductLayout;
import com.yahoo.mobile.client.android.ecstore.ui.NextRatableStoreLayout;
import com.yahoo.mobile.client.android.ecstore.ui.RatingProductCardLayout;
import com.yahoo.mobile.client.android.ecstore.ui.RatingStoreCardLayout;

public final class StoActivityRatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so any widget class carrying this ID satisfies the lookup and no further
   * cast is applied.
   */
  @NonNull
  public final View activityBackground;

  @NonNull
  public final NextRatableProductLayout nextRatableProductLayout;

  @NonNull
  public final NextRatableStoreLayout nextRatableStoreLayout;

  @NonNull
  public final RatingProductCardLayout ratableProductCardView;

  @NonNull
  public final RatingStoreCardLayout ratableStoreCardView;

  @NonNull
  public final LinearLayout uploadSucceedContainer;

  @NonNull
  public final CardView uploadSuccessCardView;

  /**
   * Private, so the only way to get an instance is through bind, after each argument has passed
   * its null check.
   */
  private StoActivityRatingBinding(@NonNull FrameLayout rootView,
      @NonNull View activityBackground, @NonNull NextRatableProductLayout nextRatableProductLayout,
      @NonNull NextRatableStoreLayout nextRatableStoreLayout,
      @NonNull RatingProductCardLayout ratableProductCardView,
      @NonNull RatingStoreCardLayout ratableStoreCardView,
      @NonNull LinearLayout uploadSucceedContainer, @NonNull CardView uploadSuccessCardView) {
    this.rootView = rootView;
    this.activityBackground = activityBackground;
    this.nextRatableProductLayout = nextRatableProductLayout;
    this.nextRatableStoreLayout = nextRatableStoreLayout;
    this.ratableProductCardView = ratableProductCardView;
    this.ratableStoreCardView = ratableStoreCardView;
    this.uploadSucceedContainer = uploadSucceedContainer;
    this.uploadSuccessCardView = uploadSuccessCardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when a parent is given, then adds the root manually; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sto_activity_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityRatingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported below.
    int id;
    // Leaving this labeled block early skips the return, so execution falls through to the throw
    // with id set to the ID that was not found.
    missingId: {
      id = R.id.activity_background;
      View activityBackground = rootView.findViewById(id);
      if (activityBackground == null) {
        break missingId;
      }

      id = R.id.next_ratable_product_layout;
      NextRatableProductLayout nextRatableProductLayout = rootView.findViewById(id);
      if (nextRatableProductLayout == null) {
        break missingId;
      }

      id = R.id.next_ratable_store_layout;
      NextRatableStoreLayout nextRatableStoreLayout = rootView.findViewById(id);
      if (nextRatableStoreLayout == null) {
        break missingId;
      }

      id = R.id.ratable_product_card_view;
      RatingProductCardLayout ratableProductCardView = rootView.findViewById(id);
      if (ratableProductCardView == null) {
        break missingId;
      }

      id = R.id.ratable_store_card_view;
      RatingStoreCardLayout ratableStoreCardView = rootView.findViewById(id);
      if (ratableStoreCardView == null) {
        break missingId;
      }

      id = R.id.upload_succeed_container;
      LinearLayout uploadSucceedContainer = rootView.findViewById(id);
      if (uploadSucceedContainer == null) {
        break missingId;
      }

      // Last of the seven checks; reaching the return below means every lookup produced a non-null
      // view.
      id = R.id.upload_success_card_view;
      CardView uploadSuccessCardView = rootView.findViewById(id);
      if (uploadSuccessCardView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException here
      // rather than the missing-view error.
      return new StoActivityRatingBinding((FrameLayout) rootView, activityBackground,
          nextRatableProductLayout, nextRatableStoreLayout, ratableProductCardView,
          ratableStoreCardView, uploadSucceedContainer, uploadSuccessCardView);
    }
    // If, for example, only upload_success_card_view were absent, the six earlier lookups succeed
    // and this message names that ID alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
