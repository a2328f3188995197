/*
 * Turns the auc_live_in_app_promo layout into an object holding its ConstraintLayout root and four
 * child views: the close icon, cover image, live indicator and title. Both inflate overloads end
 * in bind, which finds each child by ID once, so callers reach the views through final fields
 * instead of repeated lookups. A binding exists only when all four children are found; otherwise
 * bind throws and no object is built.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLiveInAppPromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final UriImageView liveCoverImage;

  @NonNull
  public final ImageView liveIndicatorIcon;

  @NonNull
  public final TextView liveTitle;

  private AucLiveInAppPromoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIcon, @NonNull UriImageView liveCoverImage, @NonNull ImageView liveIndicatorIcon, @NonNull TextView liveTitle) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.liveCoverImage = liveCoverImage;
    this.liveIndicatorIcon = liveIndicatorIcon;
    this.liveTitle = liveTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveInAppPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveInAppPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent, while adding the root is left to the next step. For that reason attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.auc_live_in_app_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveInAppPromoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so on the first miss the labeled break leaves id
    // naming that view. For example, with close_icon found but live_cover_image absent, id holds
    // live_cover_image and the indicator and title are never searched.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.live_cover_image;
      UriImageView liveCoverImage = rootView.findViewById(id);
      if (liveCoverImage == null) {
        break missingId;
      }

      id = R.id.live_indicator_icon;
      ImageView liveIndicatorIcon = rootView.findViewById(id);
      if (liveIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.live_title;
      TextView liveTitle = rootView.findViewById(id);
      if (liveTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AucLiveInAppPromoBinding((ConstraintLayout) rootView, closeIcon, liveCoverImage, liveIndicatorIcon, liveTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
