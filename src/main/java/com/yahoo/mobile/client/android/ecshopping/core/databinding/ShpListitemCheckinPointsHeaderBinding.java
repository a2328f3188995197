/*
 * Binds the check-in points header, a ConstraintLayout root holding a URLImageView banner and a
 * TextView description. The two inflate overloads inflate shp_listitem_checkin_points_header and
 * pass the result to bind; callers that already have the view can call bind directly. bind checks
 * the banner, then the description, and builds the binding only when both are found. Both public
 * fields are therefore never null on a returned instance.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemCheckinPointsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final URLImageView checkinPointsHeaderBanner;

  @NonNull
  public final TextView checkinPointsHeaderDesc;

  private ShpListitemCheckinPointsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull URLImageView checkinPointsHeaderBanner, @NonNull TextView checkinPointsHeaderDesc) {
    this.rootView = rootView;
    this.checkinPointsHeaderBanner = checkinPointsHeaderBanner;
    this.checkinPointsHeaderDesc = checkinPointsHeaderDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCheckinPointsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached view: with no parent there are no container layout params and no
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCheckinPointsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of the parent, which
    // is what bind needs. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.shp_listitem_checkin_points_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCheckinPointsHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its ID.
    int id;
    // On a break, id names the missing view, and getResourceName below converts it for the
    // message. For example, when only the description is absent, the message ends in
    // id/checkin_points_header_desc.
    missingId: {
      id = R.id.checkin_points_header_banner;
      URLImageView checkinPointsHeaderBanner = rootView.findViewById(id);
      if (checkinPointsHeaderBanner == null) {
        break missingId;
      }

      id = R.id.checkin_points_header_desc;
      TextView checkinPointsHeaderDesc = rootView.findViewById(id);
      if (checkinPointsHeaderDesc == null) {
        break missingId;
      }

      return new ShpListitemCheckinPointsHeaderBinding((ConstraintLayout) rootView,
          checkinPointsHeaderBanner, checkinPointsHeaderDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
