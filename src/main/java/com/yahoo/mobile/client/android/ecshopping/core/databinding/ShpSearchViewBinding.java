/*
 * Wraps the shp_search_view layout, whose root is an ECSearchView with no other bound children.
 * inflate creates the view unattached, adds it to the parent on request, and hands it to bind,
 * which checks for null and casts.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchView;

public final class ShpSearchViewBinding implements ViewBinding {
  @NonNull
  private final ECSearchView rootView;

  private ShpSearchViewBinding(@NonNull ECSearchView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ECSearchView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here, and the next step adds the view to it, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpSearchViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new ShpSearchViewBinding((ECSearchView) rootView);
  }
}
