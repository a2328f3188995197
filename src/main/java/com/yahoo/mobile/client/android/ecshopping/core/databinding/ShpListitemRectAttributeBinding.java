/*
 * Gives typed access to the two child views of the shp_listitem_rect_attribute layout, whose root
 * is a RelativeLayout. inflate builds the layout and passes its root to bind. bind can also wrap
 * an existing view tree; it checks the check-mark image first and then the toggle button, and
 * throws naming the first one it cannot find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemRectAttributeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCheckMark;

  @NonNull
  public final ToggleButton tbDisplayName;

  private ShpListitemRectAttributeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCheckMark, @NonNull ToggleButton tbDisplayName) {
    this.rootView = rootView;
    this.ivCheckMark = ivCheckMark;
    this.tbDisplayName = tbDisplayName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemRectAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemRectAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflation, so the same bind path serves both attached and
    // detached roots. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_rect_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemRectAttributeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out leaves the failing ID for the error
    // message below.
    missingId: {
      id = R.id.iv_check_mark;
      ImageView ivCheckMark = rootView.findViewById(id);
      if (ivCheckMark == null) {
        break missingId;
      }

      id = R.id.tb_display_name;
      ToggleButton tbDisplayName = rootView.findViewById(id);
      if (tbDisplayName == null) {
        break missingId;
      }

      // Both views were found; the root must be a RelativeLayout or the cast fails.
      return new ShpListitemRectAttributeBinding((RelativeLayout) rootView, ivCheckMark,
          tbDisplayName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
