/*
 * Binds a small layout whose FrameLayout root holds one ECRecyclerView list. inflate builds the
 * tree and calls bind. bind needs only itemlist_view to be present and otherwise throws a
 * NullPointerException naming that id.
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
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;

public final class ShpFragmentTestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECRecyclerView itemlistView;

  /**
   * This is the root itself, reached by a cast rather than by id, so it equals getRoot().
   */
  @NonNull
  public final FrameLayout testContainer;

  private ShpFragmentTestBinding(@NonNull FrameLayout rootView,
      @NonNull ECRecyclerView itemlistView, @NonNull FrameLayout testContainer) {
    this.rootView = rootView;
    this.itemlistView = itemlistView;
    this.testContainer = testContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.shp_fragment_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemlist_view;
      ECRecyclerView itemlistView = (ECRecyclerView) rootView.findViewById(id);
      if (itemlistView == null) {
        break missingId;
      }

      // The cast runs only after itemlist_view is found, so a root that is not a FrameLayout gives
      // ClassCastException rather than the missing-view exception.
      FrameLayout testContainer = (FrameLayout) rootView;

      return new ShpFragmentTestBinding((FrameLayout) rootView, itemlistView, testContainer);
    }
    // Reached only through the break above, so id is always R.id.itemlist_view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
