/*
 * Binds the overscroll action reminder layout: a FrameLayout root with an icon and a text label.
 * Callers use inflate to build the views and optionally add them to a parent, or bind to wrap
 * views that are already inflated; both paths end in the same id lookups.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpOverscrollActionReminderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView actionReminderIcon;

  @NonNull
  public final TextView actionReminderText;

  private ShpOverscrollActionReminderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView actionReminderIcon, @NonNull TextView actionReminderText) {
    this.rootView = rootView;
    this.actionReminderIcon = actionReminderIcon;
    this.actionReminderText = actionReminderText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpOverscrollActionReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view: with no parent, the root gets no layout parameters from one
    // and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpOverscrollActionReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_overscroll_action_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpOverscrollActionReminderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_reminder_icon;
      // The icon is looked up before the text, so a layout missing both reports
      // action_reminder_icon.
      ImageView actionReminderIcon = rootView.findViewById(id);
      if (actionReminderIcon == null) {
        break missingId;
      }

      id = R.id.action_reminder_text;
      TextView actionReminderText = rootView.findViewById(id);
      if (actionReminderText == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a missing child is reported before a root of
      // the wrong type can cause a ClassCastException.
      return new ShpOverscrollActionReminderBinding((FrameLayout) rootView, actionReminderIcon,
          actionReminderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
