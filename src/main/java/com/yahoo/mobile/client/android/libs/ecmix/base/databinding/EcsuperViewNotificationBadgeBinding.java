/*
 * Binds the ecsuper_view_notification_badge layout by inflating it into a required parent, which
 * becomes the binding's root. bind then requires an ECSuperBadgeView and an ImageView icon beneath
 * that parent, and throws a NullPointerException naming the first missing id.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperBadgeView;

public final class EcsuperViewNotificationBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ECSuperBadgeView notificationBadgeView;

  @NonNull
  public final ImageView notificationIcon;

  private EcsuperViewNotificationBadgeBinding(@NonNull View rootView,
      @NonNull ECSuperBadgeView notificationBadgeView, @NonNull ImageView notificationIcon) {
    this.rootView = rootView;
    this.notificationBadgeView = notificationBadgeView;
    this.notificationIcon = notificationIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperViewNotificationBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, since the views are attached to it and it is bound as
    // the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views into parent; the returned view is not used because bind works
    // from parent.
    inflater.inflate(R.layout.ecsuper_view_notification_badge, parent);
    return bind(parent);
  }

  @NonNull
  public static EcsuperViewNotificationBadgeBinding bind(@NonNull View rootView) {
    // The badge view is looked up before the icon, so when both are missing the message names
    // notification_badge_view.
    int id;
    missingId: {
      id = R.id.notification_badge_view;
      ECSuperBadgeView notificationBadgeView = rootView.findViewById(id);
      if (notificationBadgeView == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = rootView.findViewById(id);
      if (notificationIcon == null) {
        break missingId;
      }

      // No cast is applied, so the root keeps whatever container type the caller passed.
      return new EcsuperViewNotificationBadgeBinding(rootView, notificationBadgeView, notificationIcon);
    }
    // Reached only by a break from the labeled block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
