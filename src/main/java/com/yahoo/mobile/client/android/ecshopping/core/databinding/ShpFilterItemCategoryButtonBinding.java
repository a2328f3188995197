/*
 * Wraps the category filter button layout, whose root view is itself a RadioButton, in a typed
 * holder; inflate builds the view and passes it to bind, which does the wrapping, and getRoot
 * hands the button back.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFilterItemCategoryButtonBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private ShpFilterItemCategoryButtonBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFilterItemCategoryButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFilterItemCategoryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params, but attachment is left to the explicit
    // addView below, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_filter_item_category_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFilterItemCategoryButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are needed because the root is the only view held; a root of any other
    // class fails this cast with ClassCastException.
    return new ShpFilterItemCategoryButtonBinding((RadioButton) rootView);
  }
}
