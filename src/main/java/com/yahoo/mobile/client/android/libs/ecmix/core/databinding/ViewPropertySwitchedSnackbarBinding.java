/*
 * Binds the property-switched snackbar views by inflating them directly into a caller-supplied
 * parent instead of returning a separate root. inflate requires that parent, inflates into it and
 * then binds on the parent itself, so getRoot returns the parent. The app icon, card container and
 * description are searched for inside it, and the first one missing raises a NullPointerException
 * naming its ID.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.libs.ecmix.core.R;

public final class ViewPropertySwitchedSnackbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final MaterialCardView container;

  @NonNull
  public final TextView description;

  private ViewPropertySwitchedSnackbarBinding(@NonNull View rootView,
      @NonNull AppCompatImageView appIcon, @NonNull MaterialCardView container,
      @NonNull TextView description) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.container = container;
    this.description = description;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPropertySwitchedSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory because the views are attached to it and it becomes the binding's root.
    // A null parent stops here, before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the new views to parent. That is why bind runs on parent
    // rather than on a returned layout root.
    inflater.inflate(R.layout.view_property_switched_snackbar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPropertySwitchedSnackbarBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the view that was not found:
    // app_icon, then container, then description.
    int id;
    missingId: {
      id = R.id.app_icon;
      AppCompatImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.container;
      MaterialCardView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      return new ViewPropertySwitchedSnackbarBinding(rootView, appIcon, container, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
