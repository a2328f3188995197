/*
 * Binds the card review row, a LinearLayout root holding a review count text and a custom stars
 * view. The inflate overloads create the view tree and delegate to bind. bind looks up
 * review_count and then review_star_view, throwing NullPointerException named after the first id
 * it fails to find. The fields are final and set only through the private constructor.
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

@SuppressWarnings("NullableProblems")
public final class StoItemCardReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reviewCount;

  /**
   * bind casts the view found under review_star_view to this type, so a view of another class
   * there throws ClassCastException.
   */
  @NonNull
  public final StoReviewStarsView reviewStarView;

  private StoItemCardReviewBinding(@NonNull LinearLayout rootView, @NonNull TextView reviewCount,
      @NonNull StoReviewStarsView reviewStarView) {
    this.rootView = rootView;
    this.reviewCount = reviewCount;
    this.reviewStarView = reviewStarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemCardReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemCardReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. With attachToParent true the root is added afterwards, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.sto_item_card_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("nullness")
  public static StoItemCardReviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.review_count;
      TextView reviewCount = rootView.findViewById(id);
      if (reviewCount == null) {
        break missingId;
      }

      id = R.id.review_star_view;
      // Checked after review_count, so when both are missing the message names review_count.
      StoReviewStarsView reviewStarView = rootView.findViewById(id);
      if (reviewStarView == null) {
        break missingId;
      }

      return new StoItemCardReviewBinding((LinearLayout) rootView, reviewCount, reviewStarView);
    }
    // getResourceName yields the package:type/entry form of the id, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
