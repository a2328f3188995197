/*
 * Holds the dropdown row layout, whose root is itself the TextView that shows the value, so there
 * is no child to look up. bind casts the root to TextView and stores that single view twice, once
 * as the root and once as tvSpinnerValue.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucOrderActionSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSpinnerValue;

  private AucOrderActionSpinnerDropdownBinding(@NonNull TextView rootView,
      @NonNull TextView tvSpinnerValue) {
    this.rootView = rootView;
    this.tvSpinnerValue = tvSpinnerValue;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucOrderActionSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucOrderActionSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_order_action_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucOrderActionSpinnerDropdownBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the ID lookups the other holders use; it throws
    // with the message rootView before the cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails this cast with ClassCastException.
    TextView tvSpinnerValue = (TextView) rootView;

    return new AucOrderActionSpinnerDropdownBinding((TextView) rootView, tvSpinnerValue);
  }
}
