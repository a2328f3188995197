/*
 * Wraps the auc_layout_live_host_profile_tutorial_alert_dialog layout, whose root is a CardView,
 * and exposes its two TextViews, goLiveTutorialButton and tvName. The inflate overloads create the
 * layout and end in bind, which looks up both views and fails before building an instance if
 * either is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLayoutLiveHostProfileTutorialAlertDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView goLiveTutorialButton;

  @NonNull
  public final TextView tvName;

  private AucLayoutLiveHostProfileTutorialAlertDialogBinding(@NonNull CardView rootView,
      @NonNull TextView goLiveTutorialButton, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.goLiveTutorialButton = goLiveTutorialButton;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLayoutLiveHostProfileTutorialAlertDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLayoutLiveHostProfileTutorialAlertDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the returned view is always the CardView
    // root. When attachToParent is true, the root is added to parent afterwards, and parent then
    // must not be null.
    View root = inflater.inflate(R.layout.auc_layout_live_host_profile_tutorial_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLayoutLiveHostProfileTutorialAlertDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // goLiveTutorialButton is checked first, so if both views are missing the error names
    // go_live_tutorial_button.
    missingId: {
      id = R.id.go_live_tutorial_button;
      TextView goLiveTutorialButton = rootView.findViewById(id);
      if (goLiveTutorialButton == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here rather than the missing-view
      // error.
      return new AucLayoutLiveHostProfileTutorialAlertDialogBinding((CardView) rootView,
          goLiveTutorialButton, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
