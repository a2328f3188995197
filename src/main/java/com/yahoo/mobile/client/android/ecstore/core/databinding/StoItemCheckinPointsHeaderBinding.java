/*
 * Binds the check-in points header, a LinearLayout root holding a banner image view and a
 * description text. inflate creates the tree and hands it to bind. bind looks up the banner first
 * and then the description, throwing NullPointerException that names the first missing id. Both
 * fields are final and are set together in the private constructor.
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

@SuppressWarnings("NullableProblems")
public final class StoItemCheckinPointsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ECSuperImageView checkinPointsHeaderBanner;

  @NonNull
  public final TextView checkinPointsHeaderDesc;

  private StoItemCheckinPointsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ECSuperImageView checkinPointsHeaderBanner,
      @NonNull TextView checkinPointsHeaderDesc) {
    this.rootView = rootView;
    this.checkinPointsHeaderBanner = checkinPointsHeaderBanner;
    this.checkinPointsHeaderDesc = checkinPointsHeaderDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemCheckinPointsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemCheckinPointsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation. A true attachToParent adds the root afterwards and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_checkin_points_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("nullness")
  public static StoItemCheckinPointsHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkin_points_header_banner;
      ECSuperImageView checkinPointsHeaderBanner = rootView.findViewById(id);
      if (checkinPointsHeaderBanner == null) {
        break missingId;
      }

      id = R.id.checkin_points_header_desc;
      // Reached only when the banner exists, so if both views are missing the message names
      // checkin_points_header_banner.
      TextView checkinPointsHeaderDesc = rootView.findViewById(id);
      if (checkinPointsHeaderDesc == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new StoItemCheckinPointsHeaderBinding((LinearLayout) rootView,
          checkinPointsHeaderBanner, checkinPointsHeaderDesc);
    }
    // id still holds the lookup that failed, and its package:type/entry name is what the exception
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
