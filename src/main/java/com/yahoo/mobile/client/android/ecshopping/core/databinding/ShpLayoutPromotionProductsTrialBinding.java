/*
 * Binds a trial layout: a ConstraintLayout root that doubles as trialView, with two text views and
 * two MaterialButtons found beneath it. bind checks the four child ids in order, casts the root,
 * and only then constructs the instance. Either inflate overload inflates the layout and hands the
 * result to bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutPromotionProductsTrialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView trialBilling;

  @NonNull
  public final MaterialButton trialCheckoutButton;

  @NonNull
  public final MaterialButton trialEditBtn;

  @NonNull
  public final TextView trialStatus;

  @NonNull
  public final ConstraintLayout trialView;

  private ShpLayoutPromotionProductsTrialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView trialBilling, @NonNull MaterialButton trialCheckoutButton,
      @NonNull MaterialButton trialEditBtn, @NonNull TextView trialStatus,
      @NonNull ConstraintLayout trialView) {
    this.rootView = rootView;
    this.trialBilling = trialBilling;
    this.trialCheckoutButton = trialCheckoutButton;
    this.trialEditBtn = trialEditBtn;
    this.trialStatus = trialStatus;
    this.trialView = trialView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutPromotionProductsTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutPromotionProductsTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached here. The addView
    // below attaches only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.shp_layout_promotion_products_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutPromotionProductsTrialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If, say, trial_billing and trial_status are both absent, the break at the first check
      // leaves id as trial_billing, which is what the message reports.
      id = R.id.trial_billing;
      TextView trialBilling = rootView.findViewById(id);
      if (trialBilling == null) {
        break missingId;
      }

      id = R.id.trial_checkout_button;
      MaterialButton trialCheckoutButton = rootView.findViewById(id);
      if (trialCheckoutButton == null) {
        break missingId;
      }

      id = R.id.trial_edit_btn;
      MaterialButton trialEditBtn = rootView.findViewById(id);
      if (trialEditBtn == null) {
        break missingId;
      }

      id = R.id.trial_status;
      TextView trialStatus = rootView.findViewById(id);
      if (trialStatus == null) {
        break missingId;
      }

      // trialView needs no lookup since it is the root. This cast runs only after all four lookups
      // succeed and throws ClassCastException for a root that is not a ConstraintLayout.
      ConstraintLayout trialView = (ConstraintLayout) rootView;

      return new ShpLayoutPromotionProductsTrialBinding((ConstraintLayout) rootView, trialBilling,
          trialCheckoutButton, trialEditBtn, trialStatus, trialView);
    }
    // This is reached only through a break, so id holds the missing view's id. getResourceName
    // renders it as a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
