/*
 * Wraps the shp_activity_engineer_mode layout, whose FrameLayout root contains a single
 * FrameLayout with id preference_container. inflate builds the views and passes them to bind,
 * which requires that one child and returns the holder.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpActivityEngineerModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout preferenceContainer;

  private ShpActivityEngineerModeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout preferenceContainer) {
    this.rootView = rootView;
    this.preferenceContainer = preferenceContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivityEngineerModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityEngineerModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params while addView decides
    // attachment.
    View root = inflater.inflate(R.layout.shp_activity_engineer_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityEngineerModeBinding bind(@NonNull View rootView) {
    // With only one required child, a plain null check replaces the labeled block used when there
    // are several lookups. The same id feeds both the lookup and the error message.
    int id = R.id.preference_container;
    FrameLayout preferenceContainer = rootView.findViewById(id);
    if (preferenceContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to FrameLayout, and any other root type throws ClassCastException.
    return new ShpActivityEngineerModeBinding((FrameLayout) rootView, preferenceContainer);
  }
}
