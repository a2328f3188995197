/*
 * Binds the recent-products screen's FrameLayout-rooted layout to typed fields for a heart-beat
 * view and an Overview. inflate builds the tree from R.layout.sto_activity_recent_products and
 * passes the root to bind. bind checks heart_view, then recent_view, and throws with the resource
 * name of the first missing one, so a returned instance has both fields set.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wirelesspienetwork.overview.views.Overview;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoHeartBeatingView;

public final class StoActivityRecentProductsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoHeartBeatingView heartView;

  /**
   * Typed as the library's Overview view, so the view found under recent_view is taken as that
   * class without a cast.
   */
  @NonNull
  public final Overview recentView;

  private StoActivityRecentProductsBinding(@NonNull FrameLayout rootView,
      @NonNull StoHeartBeatingView heartView, @NonNull Overview recentView) {
    this.rootView = rootView;
    this.heartView = heartView;
    this.recentView = recentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityRecentProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached and no parent is used; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityRecentProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even with a parent, then adds the root by hand; attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.sto_activity_recent_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityRecentProductsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported below.
    int id;
    // A break leaves this labeled block with id set to the ID that failed, skipping the return.
    missingId: {
      id = R.id.heart_view;
      StoHeartBeatingView heartView = rootView.findViewById(id);
      if (heartView == null) {
        break missingId;
      }

      id = R.id.recent_view;
      Overview recentView = rootView.findViewById(id);
      if (recentView == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other root type fails here with ClassCastException.
      return new StoActivityRecentProductsBinding((FrameLayout) rootView, heartView, recentView);
    }
    // If heart_view is present but recent_view is not, id holds the recent_view ID and its
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
