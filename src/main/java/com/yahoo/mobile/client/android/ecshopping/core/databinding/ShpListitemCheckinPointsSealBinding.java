/*
 * Binds one check-in seal, a FrameLayout root holding a square icon and two TextViews for cheer
 * text and date. ShpListitemCheckinPointsSealRowBinding binds four of these by calling bind on
 * each seal view it finds. inflate serves callers creating a single seal from
 * shp_listitem_checkin_points_seal. bind returns a binding only once all three views exist.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpListitemCheckinPointsSealBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView sealCheer;

  @NonNull
  public final TextView sealDate;

  @NonNull
  public final SquareImageView sealIcon;

  private ShpListitemCheckinPointsSealBinding(@NonNull FrameLayout rootView,
      @NonNull TextView sealCheer, @NonNull TextView sealDate, @NonNull SquareImageView sealIcon) {
    this.rootView = rootView;
    this.sealCheer = sealCheer;
    this.sealDate = sealDate;
    this.sealIcon = sealIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCheckinPointsSealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCheckinPointsSealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate(inflater) arrives here with a null parent and false, so the seal stays detached;
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.shp_listitem_checkin_points_seal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCheckinPointsSealBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its ID.
    int id;
    // Lookups run cheer, date, icon, and the first missing one ends the block and is reported.
    // Because findViewById searches only under rootView, the four seals in a row can reuse these
    // ids.
    missingId: {
      id = R.id.seal_cheer;
      TextView sealCheer = rootView.findViewById(id);
      if (sealCheer == null) {
        break missingId;
      }

      id = R.id.seal_date;
      TextView sealDate = rootView.findViewById(id);
      if (sealDate == null) {
        break missingId;
      }

      id = R.id.seal_icon;
      SquareImageView sealIcon = rootView.findViewById(id);
      if (sealIcon == null) {
        break missingId;
      }

      // The seal's root must be a FrameLayout; any other root type fails this cast with
      // ClassCastException.
      return new ShpListitemCheckinPointsSealBinding((FrameLayout) rootView, sealCheer, sealDate,
          sealIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
