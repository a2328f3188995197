/*
 * Binds a layout with a single required FrameLayout child, fragment_container_search, alongside
 * its root FrameLayout. The inflate overloads inflate with the parent for layout parameters,
 * optionally attach, and then bind. bind throws with the resource name if the child is missing.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentSrpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerSearch;

  private ShpFragmentSrpBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainerSearch) {
    this.rootView = rootView;
    this.fragmentContainerSearch = fragmentContainerSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentSrpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentSrpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached by the inflater. The addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.shp_fragment_srp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentSrpBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.fragment_container_search;
      // findViewById also tests the root itself, so if the root carried this id both fields would
      // hold the same view. A child of another class under this id throws ClassCastException here.
      FrameLayout fragmentContainerSearch = rootView.findViewById(id);
      if (fragmentContainerSearch == null) {
        break missingId;
      }

      // The root cast happens only after the child was found, so a non-FrameLayout root surfaces
      // as ClassCastException, not as a missing-view error.
      return new ShpFragmentSrpBinding((FrameLayout) rootView, fragmentContainerSearch);
    }
    // Only reached when fragment_container_search was not found, so the message always names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
