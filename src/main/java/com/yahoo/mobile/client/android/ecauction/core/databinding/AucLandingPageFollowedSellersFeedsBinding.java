/*
 * Holds typed references to the views of the layout auc_landing_page_followed_sellers_feeds, whose
 * root must be a LinearLayout. inflate inflates the layout and passes the root to bind. bind finds
 * two child views by id and reuses the root for a third field. A missing id ends the search with a
 * NullPointerException naming it.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView;

public final class AucLandingPageFollowedSellersFeedsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TDSChatroomCarouselView carouselView;

  @NonNull
  public final View divider;

  /**
   * This field is filled with the root view itself, not found by id, so it is the same
   * LinearLayout that getRoot() returns.
   */
  @NonNull
  public final LinearLayout landingPageHandicraftSellers;

  private AucLandingPageFollowedSellersFeedsBinding(@NonNull LinearLayout rootView,
      @NonNull TDSChatroomCarouselView carouselView, @NonNull View divider,
      @NonNull LinearLayout landingPageHandicraftSellers) {
    this.rootView = rootView;
    this.carouselView = carouselView;
    this.divider = divider;
    this.landingPageHandicraftSellers = landingPageHandicraftSellers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the root to anything.
   */
  @NonNull
  public static AucLandingPageFollowedSellersFeedsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageFollowedSellersFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only, since attachToRoot is false. addView attaches the
    // root when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.auc_landing_page_followed_sellers_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds carousel_view and divider. The root must be a LinearLayout,
   * or the casts throw ClassCastException.
   */
  @NonNull
  public static AucLandingPageFollowedSellersFeedsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break names the view that failed. If carousel_view is
    // missing, divider is never searched.
    missingId: {
      id = R.id.carousel_view;
      TDSChatroomCarouselView carouselView = rootView.findViewById(id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Taking the root directly needs no lookup, so this step cannot fail and does not change id.
      LinearLayout landingPageHandicraftSellers = (LinearLayout) rootView;

      return new AucLandingPageFollowedSellersFeedsBinding((LinearLayout) rootView, carouselView,
          divider, landingPageHandicraftSellers);
    }
    // The numeric id becomes its full resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
