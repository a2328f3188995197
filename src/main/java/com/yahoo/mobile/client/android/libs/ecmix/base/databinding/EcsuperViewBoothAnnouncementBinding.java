/*
 * Gives typed access to the ecsuper_view_booth_announcement layout: a ConstraintLayout root
 * holding an announcement TextView, an icon and a toggle_handler image. The inflate overloads
 * create the root unattached, add it to a parent on request, and pass it to bind. bind looks up
 * the three children in order and fails with a NullPointerException naming the first one that is
 * absent.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;

public final class EcsuperViewBoothAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView announcement;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView toggleHandler;

  private EcsuperViewBoothAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView announcement, @NonNull ImageView icon, @NonNull ImageView toggleHandler) {
    this.rootView = rootView;
    this.announcement = announcement;
    this.icon = icon;
    this.toggleHandler = toggleHandler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperViewBoothAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperViewBoothAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the ConstraintLayout itself, which bind later casts; the
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.ecsuper_view_booth_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperViewBoothAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the lookup that returned null, so the message names exactly that
    // view.
    missingId: {
      id = R.id.announcement;
      TextView announcement = rootView.findViewById(id);
      if (announcement == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // For example, if only the toggle handler is missing, announcement and icon resolve, id
      // becomes R.id.toggle_handler, and the thrown message carries its resource name.
      id = R.id.toggle_handler;
      ImageView toggleHandler = rootView.findViewById(id);
      if (toggleHandler == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all three lookups succeed.
      return new EcsuperViewBoothAnnouncementBinding((ConstraintLayout) rootView, announcement,
          icon, toggleHandler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
