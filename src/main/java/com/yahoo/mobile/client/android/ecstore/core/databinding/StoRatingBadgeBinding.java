/*
 * Binds the sto_rating_badge layout, whose root is a CardView, to an ImageView, an
 * ECSuperImageView and five TextViews. The inflate overloads produce the root view and pass it to
 * bind. bind resolves each of the seven IDs in a fixed order and creates the binding only when all
 * are present. A missing view makes bind throw, so every public field of a returned binding refers
 * to a view that was found.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoRatingBadgeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView badgeBackgroundImage;

  @NonNull
  public final TextView badgeCheckRating;

  @NonNull
  public final TextView badgeHeader;

  /**
   * This field is typed as ECSuperImageView, while badgeBackgroundImage is a plain ImageView. The
   * view under each ID must match its field's type or bind fails on the implicit cast.
   */
  @NonNull
  public final ECSuperImageView badgeImage;

  @NonNull
  public final TextView badgeLevel;

  @NonNull
  public final TextView badgeOkButton;

  @NonNull
  public final TextView badgeText;

  private StoRatingBadgeBinding(@NonNull CardView rootView,
      @NonNull ImageView badgeBackgroundImage, @NonNull TextView badgeCheckRating,
      @NonNull TextView badgeHeader, @NonNull ECSuperImageView badgeImage,
      @NonNull TextView badgeLevel, @NonNull TextView badgeOkButton, @NonNull TextView badgeText) {
    this.rootView = rootView;
    this.badgeBackgroundImage = badgeBackgroundImage;
    this.badgeCheckRating = badgeCheckRating;
    this.badgeHeader = badgeHeader;
    this.badgeImage = badgeImage;
    this.badgeLevel = badgeLevel;
    this.badgeOkButton = badgeOkButton;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoRatingBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoRatingBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps inflate's return value as this layout's root, while a given parent
    // still supplies layout params. A null parent combined with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.sto_rating_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoRatingBadgeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.badge_background_image;
      ImageView badgeBackgroundImage = rootView.findViewById(id);
      if (badgeBackgroundImage == null) {
        break missingId;
      }

      id = R.id.badge_check_rating;
      TextView badgeCheckRating = rootView.findViewById(id);
      if (badgeCheckRating == null) {
        break missingId;
      }

      id = R.id.badge_header;
      TextView badgeHeader = rootView.findViewById(id);
      if (badgeHeader == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ECSuperImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.badge_level;
      TextView badgeLevel = rootView.findViewById(id);
      if (badgeLevel == null) {
        break missingId;
      }

      id = R.id.badge_ok_button;
      TextView badgeOkButton = rootView.findViewById(id);
      if (badgeOkButton == null) {
        break missingId;
      }

      id = R.id.badge_text;
      TextView badgeText = rootView.findViewById(id);
      if (badgeText == null) {
        break missingId;
      }

      // The CardView cast makes bind reject any other root type with ClassCastException, even when
      // all seven IDs resolve.
      return new StoRatingBadgeBinding((CardView) rootView, badgeBackgroundImage, badgeCheckRating,
          badgeHeader, badgeImage, badgeLevel, badgeOkButton, badgeText);
    }
    // Only the first missing ID in lookup order is named. If badge_header and badge_ok_button are
    // both absent, the message shows badge_header, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
