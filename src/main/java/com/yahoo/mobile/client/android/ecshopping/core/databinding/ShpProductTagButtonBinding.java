/*
 * Wraps the product tag button layout, whose root view is itself a MaterialButton, so the binding
 * holds no children and getRoot returns the button with its type.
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

public final class ShpProductTagButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private ShpProductTagButtonBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpProductTagButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpProductTagButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.shp_product_tag_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpProductTagButtonBinding bind(@NonNull View rootView) {
    // A null view is rejected with a NullPointerException naming rootView before the cast. The
    // cast then throws ClassCastException for any root that is not a MaterialButton.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShpProductTagButtonBinding((MaterialButton) rootView);
  }
}
