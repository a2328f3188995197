/*
 * Binds the toolbar layout, whose root is a MaterialToolbar holding a navigation spinner. Both
 * inflate overloads inflate the layout detached, optionally attach it, and bind the new root. The
 * toolbar field and getRoot return the same object, because the root itself is the toolbar.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpToolbarBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final Spinner spinnerNav;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpToolbarBinding(@NonNull MaterialToolbar rootView, @NonNull Spinner spinnerNav,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.spinnerNav = spinnerNav;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller places getRoot into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. The root returned is the toolbar, not parent.
    View root = inflater.inflate(R.layout.shp_toolbar, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // spinner_nav is the only view looked up by ID, so it is the only name the failure path can
      // report.
      id = R.id.spinner_nav;
      Spinner spinnerNav = rootView.findViewById(id);
      if (spinnerNav == null) {
        break missingId;
      }

      // The root is cast directly rather than found by ID. A root that is not a MaterialToolbar
      // throws ClassCastException instead of the missing-view exception.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      return new ShpToolbarBinding((MaterialToolbar) rootView, spinnerNav, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
