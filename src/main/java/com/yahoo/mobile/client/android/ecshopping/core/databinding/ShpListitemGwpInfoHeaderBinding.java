/*
 * Binds the shp_listitem_gwp_info_header layout to its promotion time and title TextViews under a
 * ConstraintLayout root. inflate builds the tree and calls bind, which resolves both ids and
 * builds the holder, or throws a NullPointerException naming the first one that is missing.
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

public final class ShpListitemGwpInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView promotionTime;

  @NonNull
  public final TextView promotionTitle;

  private ShpListitemGwpInfoHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView promotionTime, @NonNull TextView promotionTitle) {
    this.rootView = rootView;
    this.promotionTime = promotionTime;
    this.promotionTitle = promotionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemGwpInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemGwpInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned; attaching to parent is done by hand and
    // needs parent non-null.
    View root = inflater.inflate(R.layout.shp_listitem_gwp_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemGwpInfoHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // promotion_time is checked first, so if both views are missing the error names
      // promotion_time only.
      id = R.id.promotion_time;
      TextView promotionTime = rootView.findViewById(id);
      if (promotionTime == null) {
        break missingId;
      }

      id = R.id.promotion_title;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new ShpListitemGwpInfoHeaderBinding((ConstraintLayout) rootView, promotionTime,
          promotionTitle);
    }
    // Converts the held id to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
