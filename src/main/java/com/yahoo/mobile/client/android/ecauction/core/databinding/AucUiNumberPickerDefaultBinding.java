/*
 * Binds a number picker layout rooted at a ConstraintLayout holding a down button, an up button
 * and a quantity TextView. Both inflate forms end in bind, which looks up the three children by ID
 * in a fixed order and casts the root only after all are found. The first absent child stops the
 * lookups and produces an exception naming its resource.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucUiNumberPickerDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView numberBtnDown;

  @NonNull
  public final AppCompatImageView numberBtnUp;

  @NonNull
  public final TextView tvNumberPickerQuantity;

  private AucUiNumberPickerDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView numberBtnDown, @NonNull AppCompatImageView numberBtnUp,
      @NonNull TextView tvNumberPickerQuantity) {
    this.rootView = rootView;
    this.numberBtnDown = numberBtnDown;
    this.numberBtnUp = numberBtnUp;
    this.tvNumberPickerQuantity = tvNumberPickerQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucUiNumberPickerDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucUiNumberPickerDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent still provides layout params for the root.
    View root = inflater.inflate(R.layout.auc_ui_number_picker_default, parent, false);
    // Requires a non-null parent when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucUiNumberPickerDefaultBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run down, up, quantity; only the first missing one is ever reported.
      id = R.id.number_btn_down;
      AppCompatImageView numberBtnDown = rootView.findViewById(id);
      if (numberBtnDown == null) {
        break missingId;
      }

      id = R.id.number_btn_up;
      AppCompatImageView numberBtnUp = rootView.findViewById(id);
      if (numberBtnUp == null) {
        break missingId;
      }

      id = R.id.tv_number_picker_quantity;
      TextView tvNumberPickerQuantity = rootView.findViewById(id);
      if (tvNumberPickerQuantity == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // children were found.
      return new AucUiNumberPickerDefaultBinding((ConstraintLayout) rootView, numberBtnDown,
          numberBtnUp, tvNumberPickerQuantity);
    }
    // For example, if both buttons exist but tv_number_picker_quantity does not, id still holds
    // the quantity's ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
