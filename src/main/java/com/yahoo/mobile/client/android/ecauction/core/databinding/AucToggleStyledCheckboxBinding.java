/*
 * Wraps a layout whose root is a single check box; binding is only a null check and a cast, with
 * no child views to find. Both inflate forms return the binding from bind.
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

public final class AucToggleStyledCheckboxBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private AucToggleStyledCheckboxBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static AucToggleStyledCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucToggleStyledCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply layout params while attachment stays under
    // the caller's flag.
    View root = inflater.inflate(R.layout.auc_toggle_styled_checkbox, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucToggleStyledCheckboxBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CheckBox raises ClassCastException here.
    return new AucToggleStyledCheckboxBinding((CheckBox) rootView);
  }
}
