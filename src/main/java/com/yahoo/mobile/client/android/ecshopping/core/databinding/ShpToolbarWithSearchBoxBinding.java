/*
 * Binds the toolbar-with-search-box layout, a MaterialToolbar root holding a search box and a
 * navigation spinner. Both inflate overloads inflate the layout detached, optionally add it to a
 * parent, and hand the new root to bind. bind finds the search box and spinner by ID and uses the
 * root itself as the toolbar, so the toolbar field and getRoot are the same object.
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
import com.yahoo.mobile.client.android.ecshopping.ui.ECSearchBox;

public final class ShpToolbarWithSearchBoxBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final ECSearchBox searchBox;

  @NonNull
  public final Spinner spinnerNav;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpToolbarWithSearchBoxBinding(@NonNull MaterialToolbar rootView,
      @NonNull ECSearchBox searchBox, @NonNull Spinner spinnerNav,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.searchBox = searchBox;
    this.spinnerNav = spinnerNav;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpToolbarWithSearchBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpToolbarWithSearchBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends its layout params, while root stays the inflated toolbar rather than parent.
    View root = inflater.inflate(R.layout.shp_toolbar_with_search_box, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpToolbarWithSearchBoxBinding bind(@NonNull View rootView) {
    // Tracks which ID is being looked up. The search box is checked before the spinner, so if both
    // are missing only search_box is reported.
    int id;
    missingId: {
      id = R.id.search_box;
      ECSearchBox searchBox = rootView.findViewById(id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.spinner_nav;
      Spinner spinnerNav = rootView.findViewById(id);
      if (spinnerNav == null) {
        break missingId;
      }

      // The toolbar is not looked up by ID. A root that is not a MaterialToolbar throws
      // ClassCastException rather than the missing-view exception.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      return new ShpToolbarWithSearchBoxBinding((MaterialToolbar) rootView, searchBox, spinnerNav,
          toolbar);
    }
    // Only reached by a break. The failing ID is turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
