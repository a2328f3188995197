/*
 * Binds the next-ratable-product layout, which is inflated straight into a parent the caller
 * supplies rather than into a root of its own. inflate adds the layout's views to that parent and
 * then binds the parent, so getRoot() returns the parent. bind finds the skip button, the card,
 * the star rating view and its container by id. There is no inflate without a parent and no attach
 * flag.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoReviewStarsView;

public final class StoNextRatableProductBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate or the view passed to bind; it is typed as View because no
   * cast is applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout btnRatingNextTime;

  @NonNull
  public final CardView nextRatableProductCardView;

  @NonNull
  public final StoReviewStarsView nextRatableProductRatingStars;

  @NonNull
  public final FrameLayout nextRatableProductRatingStarsContainer;

  private StoNextRatableProductBinding(@NonNull View rootView,
      @NonNull FrameLayout btnRatingNextTime, @NonNull CardView nextRatableProductCardView,
      @NonNull StoReviewStarsView nextRatableProductRatingStars,
      @NonNull FrameLayout nextRatableProductRatingStarsContainer) {
    this.rootView = rootView;
    this.btnRatingNextTime = btnRatingNextTime;
    this.nextRatableProductCardView = nextRatableProductCardView;
    this.nextRatableProductRatingStars = nextRatableProductRatingStars;
    this.nextRatableProductRatingStarsContainer = nextRatableProductRatingStarsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StoNextRatableProductBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here with
    // the message "parent" before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind then
    // searches parent rather than a returned root.
    inflater.inflate(R.layout.sto_next_ratable_product, parent);
    return bind(parent);
  }

  @NonNull
  public static StoNextRatableProductBinding bind(@NonNull View rootView) {
    // On the first missing child, leave the block and report its resource name.
    int id;
    missingId: {
      id = R.id.btn_rating_next_time;
      FrameLayout btnRatingNextTime = rootView.findViewById(id);
      if (btnRatingNextTime == null) {
        break missingId;
      }

      id = R.id.next_ratable_product_card_view;
      CardView nextRatableProductCardView = rootView.findViewById(id);
      if (nextRatableProductCardView == null) {
        break missingId;
      }

      id = R.id.next_ratable_product_rating_stars;
      StoReviewStarsView nextRatableProductRatingStars = rootView.findViewById(id);
      if (nextRatableProductRatingStars == null) {
        break missingId;
      }

      id = R.id.next_ratable_product_rating_stars_container;
      FrameLayout nextRatableProductRatingStarsContainer = rootView.findViewById(id);
      if (nextRatableProductRatingStarsContainer == null) {
        break missingId;
      }

      // No cast is made on rootView, so any View works as the root as long as it contains all four
      // ids; findViewById searches the whole tree under it, including views that were already in
      // parent before inflation.
      return new StoNextRatableProductBinding(rootView, btnRatingNextTime,
          nextRatableProductCardView, nextRatableProductRatingStars,
          nextRatableProductRatingStarsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
