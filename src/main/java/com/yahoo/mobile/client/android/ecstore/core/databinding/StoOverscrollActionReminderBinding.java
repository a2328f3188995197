/*
 * Binds the overscroll action reminder layout, a FrameLayout root holding an icon and a text view.
 * The one-argument inflate delegates with no parent and no attach. The three-argument inflate
 * builds the layout detached, attaches it on request and passes the root to bind, which is the
 * only path that builds an instance.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoOverscrollActionReminderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView actionReminderIcon;

  @NonNull
  public final TextView actionReminderText;

  private StoOverscrollActionReminderBinding(@NonNull FrameLayout rootView,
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
  public static StoOverscrollActionReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoOverscrollActionReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the view is added at most once, by the
    // addView below.
    View root = inflater.inflate(R.layout.sto_overscroll_action_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the icon before the text, so when both are absent the error names
   * action_reminder_icon.
   */
  @NonNull
  public static StoOverscrollActionReminderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_reminder_icon;
      ImageView actionReminderIcon = rootView.findViewById(id);
      if (actionReminderIcon == null) {
        break missingId;
      }

      id = R.id.action_reminder_text;
      TextView actionReminderText = rootView.findViewById(id);
      if (actionReminderText == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException even though
      // both children were found.
      return new StoOverscrollActionReminderBinding((FrameLayout) rootView, actionReminderIcon,
          actionReminderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
