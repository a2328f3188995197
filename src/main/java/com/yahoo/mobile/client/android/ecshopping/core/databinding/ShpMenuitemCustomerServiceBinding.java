/*
 * Wraps the customer-service menu item layout, whose root is a single TextView, so callers get
 * that view with its type and need no lookups; inflate creates the view and bind wraps one that
 * already exists.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpMenuitemCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ShpMenuitemCustomerServiceBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpMenuitemCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpMenuitemCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout parameters; the view is added below
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_menuitem_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpMenuitemCustomerServiceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given root is not a TextView.
    return new ShpMenuitemCustomerServiceBinding((TextView) rootView);
  }
}
