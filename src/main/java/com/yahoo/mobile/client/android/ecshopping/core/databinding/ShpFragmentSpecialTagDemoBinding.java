/*
 * Wraps a layout that exposes no child views, only its root LinearLayout, with inflation always
 * routed through bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentSpecialTagDemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ShpFragmentSpecialTagDemoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentSpecialTagDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentSpecialTagDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is a separate step that requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_fragment_special_tag_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentSpecialTagDemoBinding bind(@NonNull View rootView) {
    // No lookup dereferences rootView here, and casting null succeeds. Without this check a null
    // root would be stored and returned by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShpFragmentSpecialTagDemoBinding((LinearLayout) rootView);
  }
}
