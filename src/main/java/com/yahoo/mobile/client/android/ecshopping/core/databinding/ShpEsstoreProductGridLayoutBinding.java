/*
 * Binds a layout that consists only of a ViewStub, so bind does no id lookup and keeps that stub
 * as both the root and layoutViewStub. Once the stub is inflated it replaces itself in its parent,
 * and these fields still point at the stub, not at what it inflated.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpEsstoreProductGridLayoutBinding implements ViewBinding {
  @NonNull
  private final ViewStub rootView;

  @NonNull
  public final ViewStub layoutViewStub;

  private ShpEsstoreProductGridLayoutBinding(@NonNull ViewStub rootView,
      @NonNull ViewStub layoutViewStub) {
    this.rootView = rootView;
    this.layoutViewStub = layoutViewStub;
  }

  @Override
  @NonNull
  public ViewStub getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreProductGridLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreProductGridLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is needed here only for layout params; it must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.shp_esstore_product_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreProductGridLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ViewStub.
    ViewStub layoutViewStub = (ViewStub) rootView;

    return new ShpEsstoreProductGridLayoutBinding((ViewStub) rootView, layoutViewStub);
  }
}
