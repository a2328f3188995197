/*
 * Binds a quantity picker layout whose root is a LinearLayout holding a decrease button, an
 * increase button and a value TextView. Unlike bindings that fill a parent, inflate here creates a
 * detached root and only adds it to parent when asked. bind requires rootView to be a LinearLayout
 * and each of the three ids to exist below it, throwing for the first missing id in the order
 * decrease, increase, value.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpViewQuantityPickerBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot hands callers the layout root without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView quantityPickerDecreaseButton;

  @NonNull
  public final AppCompatImageView quantityPickerIncreaseButton;

  @NonNull
  public final TextView quantityPickerValue;

  private ShpViewQuantityPickerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView quantityPickerDecreaseButton,
      @NonNull AppCompatImageView quantityPickerIncreaseButton,
      @NonNull TextView quantityPickerValue) {
    this.rootView = rootView;
    this.quantityPickerDecreaseButton = quantityPickerDecreaseButton;
    this.quantityPickerIncreaseButton = quantityPickerIncreaseButton;
    this.quantityPickerValue = quantityPickerValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpViewQuantityPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add the returned root to a view
    // tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpViewQuantityPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root; passing parent still lets
    // the root's layout params be taken from it.
    View root = inflater.inflate(R.layout.shp_view_quantity_picker, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpViewQuantityPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.quantity_picker_decrease_button;
      AppCompatImageView quantityPickerDecreaseButton = rootView.findViewById(id);
      if (quantityPickerDecreaseButton == null) {
        break missingId;
      }

      id = R.id.quantity_picker_increase_button;
      AppCompatImageView quantityPickerIncreaseButton = rootView.findViewById(id);
      if (quantityPickerIncreaseButton == null) {
        break missingId;
      }

      id = R.id.quantity_picker_value;
      TextView quantityPickerValue = rootView.findViewById(id);
      if (quantityPickerValue == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other view throws a
      // ClassCastException after all three lookups have passed.
      return new ShpViewQuantityPickerBinding((LinearLayout) rootView,
          quantityPickerDecreaseButton, quantityPickerIncreaseButton, quantityPickerValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
