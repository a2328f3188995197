/*
 * Binds the page-share menu item: a root FrameLayout with one ImageView, menuShareIcon. Both
 * inflate overloads end in bind, which resolves the icon once so callers reuse the field.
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

public final class ShpMenuItemPageShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView menuShareIcon;

  private ShpMenuItemPageShareBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView menuShareIcon) {
    this.rootView = rootView;
    this.menuShareIcon = menuShareIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpMenuItemPageShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpMenuItemPageShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done by addView, so the parent is required
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shp_menu_item_page_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpMenuItemPageShareBinding bind(@NonNull View rootView) {
    // If menu_share_icon is absent, bind throws at once and names that id. The root is cast to
    // FrameLayout only after the icon is found.
    int id = R.id.menu_share_icon;
    ImageView menuShareIcon = rootView.findViewById(id);
    if (menuShareIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ShpMenuItemPageShareBinding((FrameLayout) rootView, menuShareIcon);
  }
}
