/*
 * Wraps the inflated notification badge layout and holds typed references to its badge value view
 * and its icon. Instances come only from bind. The two-argument inflate merges the layout into the
 * given parent and then binds that parent, so the parent itself becomes the root.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperBadgeView;

import java.util.Objects;

public final class StoNotificationBadgeViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ECSuperBadgeView notificationBadgeValue;

  @NonNull
  public final ImageView notificationIcon;

  private StoNotificationBadgeViewBinding(@NonNull View rootView,
      @NonNull ECSuperBadgeView notificationBadgeValue, @NonNull ImageView notificationIcon) {
    this.rootView = rootView;
    this.notificationBadgeValue = notificationBadgeValue;
    this.notificationIcon = notificationIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the badge value before the icon. If both are absent, the NullPointerException names
   * only notification_badge_value.
   */
  @NonNull
  public static StoNotificationBadgeViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.notification_badge_value;
      ECSuperBadgeView notificationBadgeValue = rootView.findViewById(id);
      if (notificationBadgeValue == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = rootView.findViewById(id);
      if (notificationIcon == null) {
        break missingId;
      }

      return new StoNotificationBadgeViewBinding(rootView, notificationBadgeValue, notificationIcon);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    @NonNull
    public static StoNotificationBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull  ViewGroup parent) {
      // This check runs before inflation because the layout is added straight into parent, and
      // parent is then bound as the root. A null parent fails here with the message "parent".
      Objects.requireNonNull(parent, "parent");
      inflater.inflate(R.layout.sto_notification_badge_view, parent);
      return bind(parent);
    }
}
