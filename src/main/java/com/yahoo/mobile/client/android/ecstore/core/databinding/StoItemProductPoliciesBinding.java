/*
 * Binds sto_item_product_policies: a FrameLayout root around a StoRecyclerView with ID
 * rv_product_policies. bind resolves that list once and fails fast with the view's resource name
 * if the layout does not contain it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * Holds the views of R.layout.sto_item_product_policies.
 */
public final class StoItemProductPoliciesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoRecyclerView rvProductPolicies;

  private StoItemProductPoliciesBinding(@NonNull FrameLayout rootView, @NonNull StoRecyclerView rvProductPolicies) {
    this.rootView = rootView;
    this.rvProductPolicies = rvProductPolicies;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductPoliciesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductPoliciesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The manual addView below attaches only when asked
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_product_policies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductPoliciesBinding bind(@NonNull View rootView) {
    int id;
    // The ID is stored before the lookup so that, if findViewById returns null, the error path can
    // name rv_product_policies.
    missingId: {
      id = R.id.rv_product_policies;
      StoRecyclerView rvProductPolicies = rootView.findViewById(id);
      if (rvProductPolicies == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new StoItemProductPoliciesBinding((FrameLayout) rootView, rvProductPolicies);
    }
    // getResourceName converts the numeric ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
