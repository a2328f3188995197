/*
 * Holds the overscroll reminder layout, a FrameLayout that contains one image and one text view.
 * Either inflate method builds the tree and hands it to bind. bind finds iv_reminder and then
 * tv_reminder, and throws on the first one that is absent, so any holder it returns has both
 * views.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucOverscrollActionReminderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivReminder;

  @NonNull
  public final TextView tvReminder;

  private AucOverscrollActionReminderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivReminder, @NonNull TextView tvReminder) {
    this.rootView = rootView;
    this.ivReminder = ivReminder;
    this.tvReminder = tvReminder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucOverscrollActionReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucOverscrollActionReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root gets parent-specific layout
    // params; addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_overscroll_action_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucOverscrollActionReminderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // If iv_reminder is missing, tv_reminder is never looked up, so the exception reports only the
    // first gap even when both views are absent.
    missingId: {
      id = R.id.iv_reminder;
      ImageView ivReminder = rootView.findViewById(id);
      if (ivReminder == null) {
        break missingId;
      }

      id = R.id.tv_reminder;
      TextView tvReminder = rootView.findViewById(id);
      if (tvReminder == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new AucOverscrollActionReminderBinding((FrameLayout) rootView, ivReminder, tvReminder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
