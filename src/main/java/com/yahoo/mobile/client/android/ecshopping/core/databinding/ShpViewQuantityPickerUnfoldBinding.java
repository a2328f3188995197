/*
 * Binds the same three quantity picker ids as the folded picker, a decrease button, an increase
 * button and a value TextView, but for a layout that is attached straight into a parent. inflate
 * requires a parent, attaches the views to it and uses that parent as the root, so the root is a
 * plain View rather than a LinearLayout. bind throws a NullPointerException naming the first
 * missing id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.Objects;

/**
 * Shares its field names and ids with the other quantity picker binding, so code written against
 * one reads the same views from the other.
 */
public final class ShpViewQuantityPickerUnfoldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView quantityPickerDecreaseButton;

  @NonNull
  public final AppCompatImageView quantityPickerIncreaseButton;

  @NonNull
  public final TextView quantityPickerValue;

  private ShpViewQuantityPickerUnfoldBinding(@NonNull View rootView,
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
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpViewQuantityPickerUnfoldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent, since the parent receives the views and then acts as the root.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to the non-null parent; its return value is not needed
    // because the lookups start from parent.
    inflater.inflate(R.layout.shp_view_quantity_picker_unfold, parent);
    return bind(parent);
  }

  /**
   * Any view is accepted as the root with no cast, so bind succeeds whenever the three ids are
   * found below rootView.
   */
  @NonNull
  public static ShpViewQuantityPickerUnfoldBinding bind(@NonNull View rootView) {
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

      return new ShpViewQuantityPickerUnfoldBinding(rootView, quantityPickerDecreaseButton,
          quantityPickerIncreaseButton, quantityPickerValue);
    }
    // id still holds the first missing id, which getResourceName turns into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
