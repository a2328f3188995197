/*
 * Binds the mbox menu item: a root FrameLayout that is itself exposed as
 * mycoountNotificationCenter, holding a BadgeView for a count and an ImageView. Both inflate
 * overloads end in bind, which casts the root first and then looks the two children up by id. If
 * either child is missing, bind throws a NullPointerException that names the first one.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.BadgeView;

public final class ShpMenuMboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field holds the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final FrameLayout mycoountNotificationCenter;

  @NonNull
  public final BadgeView mycoountNotificationCenterCount;

  @NonNull
  public final ImageView mycoountNotificationCenterImg;

  private ShpMenuMboxBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mycoountNotificationCenter,
      @NonNull BadgeView mycoountNotificationCenterCount,
      @NonNull ImageView mycoountNotificationCenterImg) {
    this.rootView = rootView;
    this.mycoountNotificationCenter = mycoountNotificationCenter;
    this.mycoountNotificationCenterCount = mycoountNotificationCenterCount;
    this.mycoountNotificationCenterImg = mycoountNotificationCenterImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpMenuMboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpMenuMboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by addView, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.shp_menu_mbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpMenuMboxBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even when both children exist.
    FrameLayout mycoountNotificationCenter = (FrameLayout) rootView;
    int id;
    missingId: {
      // The count badge is checked before the image; if both are absent only the count's id is
      // named.
      id = R.id.mycoount_notification_center_count;
      BadgeView mycoountNotificationCenterCount = rootView.findViewById(id);
      if (mycoountNotificationCenterCount == null) {
        break missingId;
      }

      id = R.id.mycoount_notification_center_img;
      ImageView mycoountNotificationCenterImg = rootView.findViewById(id);
      if (mycoountNotificationCenterImg == null) {
        break missingId;
      }

      return new ShpMenuMboxBinding((FrameLayout) rootView, mycoountNotificationCenter,
          mycoountNotificationCenterCount, mycoountNotificationCenterImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
