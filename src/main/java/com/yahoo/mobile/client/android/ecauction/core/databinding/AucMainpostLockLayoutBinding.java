/*
 * Binds a lock layout made of a RelativeLayout root and two warning-line TextViews. inflate
 * creates the view, optionally adds it to a parent, and passes it to bind. bind resolves both
 * TextViews by ID and fails on the first one that is missing.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucMainpostLockLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvWarningLine1;

  @NonNull
  public final TextView tvWarningLine2;

  /**
   * The constructor is private so that instances come only from bind, after every child has been
   * found non-null.
   */
  private AucMainpostLockLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvWarningLine1, @NonNull TextView tvWarningLine2) {
    this.rootView = rootView;
    this.tvWarningLine1 = tvWarningLine1;
    this.tvWarningLine2 = tvWarningLine2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMainpostLockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMainpostLockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own view, which bind needs.
    // Adding to parent is a separate step, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.auc_mainpost_lock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMainpostLockLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_warning_line1;
      TextView tvWarningLine1 = (TextView) rootView.findViewById(id);
      if (tvWarningLine1 == null) {
        break missingId;
      }

      // This lookup is reached only after tv_warning_line1 was found, so if this view is missing
      // the exception names tv_warning_line2.
      id = R.id.tv_warning_line2;
      TextView tvWarningLine2 = (TextView) rootView.findViewById(id);
      if (tvWarningLine2 == null) {
        break missingId;
      }

      return new AucMainpostLockLayoutBinding((RelativeLayout) rootView, tvWarningLine1,
          tvWarningLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
