/*
 * Wraps a layout whose root is itself a check box, so the binding holds only that root and does no
 * child lookups. The one-argument inflate passes no parent and never attaches.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucToggleStyleCheckboxBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private AucToggleStyleCheckboxBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static AucToggleStyleCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucToggleStyleCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attachToParent alone decides below; a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.auc_toggle_style_checkbox, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucToggleStyleCheckboxBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a CheckBox.
    return new AucToggleStyleCheckboxBinding((CheckBox) rootView);
  }
}
