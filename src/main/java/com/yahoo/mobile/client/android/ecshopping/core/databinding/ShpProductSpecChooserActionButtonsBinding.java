/*
 * Binds the product spec chooser's action buttons: a LinearLayout root with a negative and a
 * positive MaterialButton. inflate creates the tree and can add it to a parent before binding.
 * bind wraps an existing tree, finds the two buttons by id, and fails on the first one missing.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpProductSpecChooserActionButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, exposed under its own name as well as through getRoot().
   */
  @NonNull
  public final LinearLayout productSpecChooserActionButtonsContainer;

  @NonNull
  public final MaterialButton productSpecChooserNegativeButton;

  @NonNull
  public final MaterialButton productSpecChooserPositiveButton;

  private ShpProductSpecChooserActionButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productSpecChooserActionButtonsContainer,
      @NonNull MaterialButton productSpecChooserNegativeButton,
      @NonNull MaterialButton productSpecChooserPositiveButton) {
    this.rootView = rootView;
    this.productSpecChooserActionButtonsContainer = productSpecChooserActionButtonsContainer;
    this.productSpecChooserNegativeButton = productSpecChooserNegativeButton;
    this.productSpecChooserPositiveButton = productSpecChooserPositiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpProductSpecChooserActionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpProductSpecChooserActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_product_spec_chooser_action_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpProductSpecChooserActionButtonsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error. id needs no value yet because no
      // break can happen before it is first assigned.
      LinearLayout productSpecChooserActionButtonsContainer = (LinearLayout) rootView;

      id = R.id.product_spec_chooser_negative_button;
      MaterialButton productSpecChooserNegativeButton = rootView.findViewById(id);
      if (productSpecChooserNegativeButton == null) {
        break missingId;
      }

      // Checked after the negative button, so if both buttons are missing the message names
      // product_spec_chooser_negative_button.
      id = R.id.product_spec_chooser_positive_button;
      MaterialButton productSpecChooserPositiveButton = rootView.findViewById(id);
      if (productSpecChooserPositiveButton == null) {
        break missingId;
      }

      return new ShpProductSpecChooserActionButtonsBinding((LinearLayout) rootView,
          productSpecChooserActionButtonsContainer, productSpecChooserNegativeButton,
          productSpecChooserPositiveButton);
    }
    // Builds a message of "Missing required view with ID: " followed by a name of the form
    // package:id/product_spec_chooser_positive_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
