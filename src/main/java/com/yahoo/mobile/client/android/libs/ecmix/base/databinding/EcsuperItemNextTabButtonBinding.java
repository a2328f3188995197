/*
 * Binds ecsuper_item_next_tab_button, a layout consisting of one CapsuleButton. bind null-checks
 * and casts the root, then stores it as both the root and nextButton, which refer to the same
 * button.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class EcsuperItemNextTabButtonBinding implements ViewBinding {
  @NonNull
  private final CapsuleButton rootView;

  @NonNull
  public final CapsuleButton nextButton;

  private EcsuperItemNextTabButtonBinding(@NonNull CapsuleButton rootView,
      @NonNull CapsuleButton nextButton) {
    this.rootView = rootView;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public CapsuleButton getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperItemNextTabButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperItemNextTabButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the inflater apply parent-based layout params to the
    // button. addView then attaches it when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.ecsuper_item_next_tab_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperItemNextTabButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This fails with ClassCastException when the root is any other view type.
    CapsuleButton nextButton = (CapsuleButton) rootView;

    return new EcsuperItemNextTabButtonBinding((CapsuleButton) rootView, nextButton);
  }
}
