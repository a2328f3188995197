/*
 * Binds the control-panel layout, whose root view is itself the GridLayout container, so bind does
 * no child lookup at all. inflate loads the layout and passes its root to bind. The binding's root
 * and myaccountControlPanelContainer are the same GridLayout object.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemMyaccountControlPanelBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  /**
   * Same instance as rootView, exposed under its own name for callers.
   */
  @NonNull
  public final GridLayout myaccountControlPanelContainer;

  private ShpListitemMyaccountControlPanelBinding(@NonNull GridLayout rootView,
      @NonNull GridLayout myaccountControlPanelContainer) {
    this.rootView = rootView;
    this.myaccountControlPanelContainer = myaccountControlPanelContainer;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemMyaccountControlPanelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemMyaccountControlPanelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the GridLayout itself, not the parent.
    View root = inflater.inflate(R.layout.shp_listitem_myaccount_control_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemMyaccountControlPanelBinding bind(@NonNull View rootView) {
    // With no child lookup to fail on, a null root is rejected here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a GridLayout.
    GridLayout myaccountControlPanelContainer = (GridLayout) rootView;

    return new ShpListitemMyaccountControlPanelBinding((GridLayout) rootView,
        myaccountControlPanelContainer);
  }
}
