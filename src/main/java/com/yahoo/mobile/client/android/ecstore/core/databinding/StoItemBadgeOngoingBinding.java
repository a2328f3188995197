/*
 * Binds one ongoing badge row: a RelativeLayout root with a title, a description, a progress text,
 * a StoHorizontalProgressBar and an ECSuperImageView. inflate builds
 * R.layout.sto_item_badge_ongoing and passes its root to bind, which looks up the five children in
 * order and stores each in a public final field. Callers then set text, progress and image through
 * those fields; the binding changes nothing itself. A missing child makes bind throw before any
 * instance exists.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoHorizontalProgressBar;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

// The binding class for the sto_item_badge_ongoing.xml

public final class StoItemBadgeOngoingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView badgeDescriptionTextview;

  @NonNull
  public final TextView badgeProgressTextview;

  @NonNull
  public final StoHorizontalProgressBar badgeProgressbar;

  @NonNull
  public final TextView badgeTitleTextview;

  /**
   * Holds the view found under R.id.badge_uriiamgeview, the only image view this binding exposes.
   */
  @NonNull
  public final ECSuperImageView badgeUriiamgeview;

  private StoItemBadgeOngoingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView badgeDescriptionTextview, @NonNull TextView badgeProgressTextview,
      @NonNull StoHorizontalProgressBar badgeProgressbar, @NonNull TextView badgeTitleTextview,
      @NonNull ECSuperImageView badgeUriiamgeview) {
    this.rootView = rootView;
    this.badgeDescriptionTextview = badgeDescriptionTextview;
    this.badgeProgressTextview = badgeProgressTextview;
    this.badgeProgressbar = badgeProgressbar;
    this.badgeTitleTextview = badgeTitleTextview;
    this.badgeUriiamgeview = badgeUriiamgeview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemBadgeOngoingBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a parent. Callers that place it in a
    // container attach it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemBadgeOngoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind needs. Attachment is done by addView below.
    View root = inflater.inflate(R.layout.sto_item_badge_ongoing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemBadgeOngoingBinding bind(@NonNull View rootView) {
    int id;
    // For example, if only R.id.badge_progressbar is absent, the first two lookups succeed and the
    // break leaves id at that ID. The exception then names the progress bar rather than any later
    // view.
    missingId: {
      id = R.id.badge_description_textview;
      TextView badgeDescriptionTextview = rootView.findViewById(id);
      if (badgeDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.badge_progress_textview;
      TextView badgeProgressTextview = rootView.findViewById(id);
      if (badgeProgressTextview == null) {
        break missingId;
      }

      id = R.id.badge_progressbar;
      StoHorizontalProgressBar badgeProgressbar = rootView.findViewById(id);
      if (badgeProgressbar == null) {
        break missingId;
      }

      id = R.id.badge_title_textview;
      TextView badgeTitleTextview = rootView.findViewById(id);
      if (badgeTitleTextview == null) {
        break missingId;
      }

      id = R.id.badge_uriiamgeview;
      ECSuperImageView badgeUriiamgeview = rootView.findViewById(id);
      if (badgeUriiamgeview == null) {
        break missingId;
      }

      return new StoItemBadgeOngoingBinding((RelativeLayout) rootView, badgeDescriptionTextview,
          badgeProgressTextview, badgeProgressbar, badgeTitleTextview, badgeUriiamgeview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
