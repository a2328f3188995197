/*
 * Gives typed access to the sto_badge_completed_preview layout: a LinearLayout root holding two
 * TextViews and an ECSuperImageView. inflate builds the tree and delegates to bind, which finds
 * the three children by id and stores them in final fields. A tree missing any of them is rejected
 * with an exception naming the first absent id, so a returned holder never has a null view.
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
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoBadgeCompletedPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeCompletedPreviewDetailTextview;

  @NonNull
  public final TextView badgeCompletedPreviewTitleTextview;

  /**
   * Bound from the id badge_completed_preview_uriiamgeview. The field and the id spelling must
   * change together for bind to keep working.
   */
  @NonNull
  public final ECSuperImageView badgeCompletedPreviewUriiamgeview;

  private StoBadgeCompletedPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView badgeCompletedPreviewDetailTextview,
      @NonNull TextView badgeCompletedPreviewTitleTextview,
      @NonNull ECSuperImageView badgeCompletedPreviewUriiamgeview) {
    this.rootView = rootView;
    this.badgeCompletedPreviewDetailTextview = badgeCompletedPreviewDetailTextview;
    this.badgeCompletedPreviewTitleTextview = badgeCompletedPreviewTitleTextview;
    this.badgeCompletedPreviewUriiamgeview = badgeCompletedPreviewUriiamgeview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoBadgeCompletedPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoBadgeCompletedPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root, the view bind needs. The
    // parent still shapes its layout params, and attachment, when requested, is done by hand after
    // inflation.
    View root = inflater.inflate(R.layout.sto_badge_completed_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoBadgeCompletedPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order is detail text, then title text, then image. For example, with the detail view present
    // but the title view absent, the block exits with id set to
    // R.id.badge_completed_preview_title_textview and the image is never looked up.
    missingId: {
      id = R.id.badge_completed_preview_detail_textview;
      TextView badgeCompletedPreviewDetailTextview = rootView.findViewById(id);
      if (badgeCompletedPreviewDetailTextview == null) {
        break missingId;
      }

      id = R.id.badge_completed_preview_title_textview;
      TextView badgeCompletedPreviewTitleTextview = rootView.findViewById(id);
      if (badgeCompletedPreviewTitleTextview == null) {
        break missingId;
      }

      id = R.id.badge_completed_preview_uriiamgeview;
      ECSuperImageView badgeCompletedPreviewUriiamgeview = rootView.findViewById(id);
      if (badgeCompletedPreviewUriiamgeview == null) {
        break missingId;
      }

      // The root must really be a LinearLayout, or this cast throws ClassCastException after all
      // three lookups have passed.
      return new StoBadgeCompletedPreviewBinding((LinearLayout) rootView,
          badgeCompletedPreviewDetailTextview, badgeCompletedPreviewTitleTextview,
          badgeCompletedPreviewUriiamgeview);
    }
    // The exception names the missing view through its resource name, such as one ending in
    // id/badge_completed_preview_title_textview for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
