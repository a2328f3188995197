/*
 * Binds the filter menu item: a root FrameLayout holding one ImageView, menuFilterIcon. Both
 * inflate overloads end in bind, which finds the icon once by id.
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

public final class ShpMenuFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView menuFilterIcon;

  private ShpMenuFilterBinding(@NonNull FrameLayout rootView, @NonNull ImageView menuFilterIcon) {
    this.rootView = rootView;
    this.menuFilterIcon = menuFilterIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpMenuFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the item with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpMenuFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below via addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_menu_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpMenuFilterBinding bind(@NonNull View rootView) {
    // A missing menu_filter_icon throws immediately, with the id's resource name in the message.
    int id = R.id.menu_filter_icon;
    ImageView menuFilterIcon = rootView.findViewById(id);
    if (menuFilterIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ShpMenuFilterBinding((FrameLayout) rootView, menuFilterIcon);
  }
}
