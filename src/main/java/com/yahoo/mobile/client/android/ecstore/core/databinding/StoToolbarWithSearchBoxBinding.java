/*
 * Wraps a layout whose root is a Toolbar holding a required search box somewhere beneath it.
 * inflate passes the built tree to bind, which finds the search box first and only then casts the
 * root. The root doubles as the toolbar field. An instance exists only once the search box has
 * been found.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECSearchBoxLayout;

public final class StoToolbarWithSearchBoxBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ECSearchBoxLayout searchBox;

  @NonNull
  public final Toolbar toolbar;

  private StoToolbarWithSearchBoxBinding(@NonNull Toolbar rootView,
      @NonNull ECSearchBoxLayout searchBox, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.searchBox = searchBox;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static StoToolbarWithSearchBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoToolbarWithSearchBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below, not by the inflater; a true attachToParent with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.sto_toolbar_with_search_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoToolbarWithSearchBoxBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The search box is checked before the root is cast. A missing search box is therefore
      // reported by id even when the root is not a Toolbar.
      ECSearchBoxLayout searchBox = rootView.findViewById(R.id.search_box);
      if (searchBox == null) {
        // Here id is set only on the failure path. That still leaves it assigned on every route
        // out of the labelled block.
        id = R.id.search_box;
        break missingId;
      }

      // Cast only after the search box was found; a non-Toolbar root then fails with
      // ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new StoToolbarWithSearchBoxBinding((Toolbar) rootView, searchBox, toolbar);
    }
    // Only the search-box failure reaches this point, so the message always names search_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
