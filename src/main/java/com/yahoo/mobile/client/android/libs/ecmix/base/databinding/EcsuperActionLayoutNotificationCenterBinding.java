/*
 * Wraps the ecsuper_action_layout_notification_center layout, whose root is an
 * ECSuperNotificationBadgeView, so callers get that view already typed. Either inflate overload
 * inflates the layout and hands the root to bind, which casts it and keeps it as the binding's
 * only field.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperNotificationBadgeView;

public final class EcsuperActionLayoutNotificationCenterBinding implements ViewBinding {
  @NonNull
  private final ECSuperNotificationBadgeView rootView;

  private EcsuperActionLayoutNotificationCenterBinding(
      @NonNull ECSuperNotificationBadgeView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ECSuperNotificationBadgeView getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperActionLayoutNotificationCenterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperActionLayoutNotificationCenterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while the false flag
    // keeps it detached. Attaching happens through addView below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ecsuper_action_layout_notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperActionLayoutNotificationCenterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an ECSuperNotificationBadgeView fails here with ClassCastException.
    return new EcsuperActionLayoutNotificationCenterBinding((ECSuperNotificationBadgeView) rootView
        );
  }
}
