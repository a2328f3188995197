/*
 * Holds the spinner layout, a RelativeLayout with one required text view that shows the selected
 * value. Either inflate method builds the tree and passes it to bind. bind finds tv_spinner_value
 * and either returns the holder or throws an exception that names the missing ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucOrderActionSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvSpinnerValue;

  private AucOrderActionSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvSpinnerValue) {
    this.rootView = rootView;
    this.tvSpinnerValue = tvSpinnerValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucOrderActionSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucOrderActionSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only to give the root layout params that suit it;
    // addView then attaches the root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_order_action_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucOrderActionSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // With only one lookup, a break here can only mean that tv_spinner_value was not found. The
    // cast on the return requires the layout root to be a RelativeLayout.
    missingId: {
      id = R.id.tv_spinner_value;
      TextView tvSpinnerValue = rootView.findViewById(id);
      if (tvSpinnerValue == null) {
        break missingId;
      }

      return new AucOrderActionSpinnerBinding((RelativeLayout) rootView, tvSpinnerValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
