/*
 * Wraps the shp_activity_splash content, inflated straight into a caller-given parent, and exposes
 * only that parent as the root, with no child fields.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpActivitySplashBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ShpActivitySplashBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so this check fails early with the
    // parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the content to parent and returns parent, so parent, not
    // the layout's top view, becomes the root.
    inflater.inflate(R.layout.shp_activity_splash, parent);
    return bind(parent);
  }

  @NonNull
  public static ShpActivitySplashBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShpActivitySplashBinding(rootView);
  }
}
