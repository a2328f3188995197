/*
 * Gives typed access to the sto_cart_checkout layout: a LinearLayout root with a Button and a
 * divider view, both found by id. The inflate methods delegate to bind, which creates the holder
 * only when both children exist and otherwise throws naming the missing id.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoCartCheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cartCheckoutButton;

  /**
   * Declared as plain View, so bind accepts any view type placed under cart_checkout_divider.
   */
  @NonNull
  public final View cartCheckoutDivider;

  private StoCartCheckoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button cartCheckoutButton, @NonNull View cartCheckoutDivider) {
    this.rootView = rootView;
    this.cartCheckoutButton = cartCheckoutButton;
    this.cartCheckoutDivider = cartCheckoutDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoCartCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoCartCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent, because attachToRoot is false. bind needs
    // that root, and any attaching is done explicitly afterwards.
    View root = inflater.inflate(R.layout.sto_cart_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoCartCheckoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The button is looked up before the divider. If both are absent, the exception names
    // cart_checkout_button.
    missingId: {
      id = R.id.cart_checkout_button;
      Button cartCheckoutButton = rootView.findViewById(id);
      if (cartCheckoutButton == null) {
        break missingId;
      }

      id = R.id.cart_checkout_divider;
      View cartCheckoutDivider = rootView.findViewById(id);
      if (cartCheckoutDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // have passed.
      return new StoCartCheckoutBinding((LinearLayout) rootView, cartCheckoutButton,
          cartCheckoutDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
