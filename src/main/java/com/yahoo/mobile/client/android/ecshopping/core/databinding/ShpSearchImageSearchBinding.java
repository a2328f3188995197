/*
 * Wraps the shp_search_image_search layout, whose root is a single MaterialButton. Both inflate
 * overloads inflate without attaching, add the view to the parent only on request, and then call
 * bind, which just checks the root and casts it.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpSearchImageSearchBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * This is the same object as the root, so it is exposed under its own name and is also what
   * getRoot returns.
   */
  @NonNull
  public final MaterialButton searchViewActionImageSearch;

  private ShpSearchImageSearchBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton searchViewActionImageSearch) {
    this.rootView = rootView;
    this.searchViewActionImageSearch = searchViewActionImageSearch;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSearchImageSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpSearchImageSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent, when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.shp_search_image_search, parent, false);
    // If attachToParent is true and parent is null, this throws a NullPointerException, because
    // addView is called on the null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpSearchImageSearchBinding bind(@NonNull View rootView) {
    // The explicit null check gives a "rootView" message, while a root that is not a
    // MaterialButton fails on the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialButton searchViewActionImageSearch = (MaterialButton) rootView;

    return new ShpSearchImageSearchBinding((MaterialButton) rootView, searchViewActionImageSearch);
  }
}
