/*
 * Wraps a layout whose FrameLayout root contains one Button, btnSeeAll, so callers can reach it
 * without their own lookups. inflate creates the views and calls bind. bind either returns the
 * wrapper or throws a NullPointerException naming btn_see_all when no view with that ID is found
 * under the root.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemSeeAllButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSeeAll;

  private StoItemSeeAllButtonBinding(@NonNull FrameLayout rootView, @NonNull Button btnSeeAll) {
    this.rootView = rootView;
    this.btnSeeAll = btnSeeAll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemSeeAllButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemSeeAllButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_item_see_all_button, parent, false);
    // The inflated root is added only when attachToParent is true, and it goes in as the last
    // child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemSeeAllButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_see_all;
      Button btnSeeAll = rootView.findViewById(id);
      if (btnSeeAll == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout.
      return new StoItemSeeAllButtonBinding((FrameLayout) rootView, btnSeeAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
