/*
 * Wraps the shp_activity_design_tools layout: an AppBarLayout, a MaterialToolbar and a
 * FragmentContainerView under a ConstraintLayout root. inflate turns the layout resource into
 * views and attaches them to the given parent only when asked. bind resolves the three children in
 * the order appbar, fragment container, toolbar. Either the holder comes back with every field
 * non-null, or bind throws NullPointerException naming the first absent id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpActivityDesignToolsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpActivityDesignToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FragmentContainerView fragmentContainerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.fragmentContainerView = fragmentContainerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivityDesignToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityDesignToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call, so the addView below is the only place the root
    // joins parent.
    View root = inflater.inflate(R.layout.shp_activity_design_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityDesignToolsBinding bind(@NonNull View rootView) {
    int id;
    // Each break lands after this block with id still holding the view that failed, and the error
    // path turns it into a readable name.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(R.id.appbar);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = rootView.findViewById(R.id.fragment_container_view);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ShpActivityDesignToolsBinding((ConstraintLayout) rootView, appbar,
          fragmentContainerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
