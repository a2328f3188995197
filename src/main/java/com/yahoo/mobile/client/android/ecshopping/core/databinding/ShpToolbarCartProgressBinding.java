/*
 * Binds the cart progress toolbar layout, a LinearLayout root holding a step indicator, a progress
 * bar and a title text view. Each inflate overload inflates the layout detached, attaches it only
 * on request, and passes the new root to bind. bind resolves the three children by ID in a fixed
 * order and builds the binding only after all three are found. The constructor is private, so
 * every instance comes from bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ProgressAwareProgressBar;
import com.yahoo.mobile.client.android.ecshopping.ui.StepIndicator;

public final class ShpToolbarCartProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StepIndicator toolbarCartIndicator;

  @NonNull
  public final ProgressAwareProgressBar toolbarCartProgress;

  @NonNull
  public final TextView toolbarCartTitle;

  private ShpToolbarCartProgressBinding(@NonNull LinearLayout rootView,
      @NonNull StepIndicator toolbarCartIndicator,
      @NonNull ProgressAwareProgressBar toolbarCartProgress, @NonNull TextView toolbarCartTitle) {
    this.rootView = rootView;
    this.toolbarCartIndicator = toolbarCartIndicator;
    this.toolbarCartProgress = toolbarCartProgress;
    this.toolbarCartTitle = toolbarCartTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpToolbarCartProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to add getRoot to a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpToolbarCartProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only affects the root's layout params here. Attaching, if any, happens
    // on the next lines.
    View root = inflater.inflate(R.layout.shp_toolbar_cart_progress, parent, false);
    if (attachToParent) {
      // This runs only for attachToParent set to true, where parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpToolbarCartProgressBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup. The order is indicator, then progress bar, then title.
    // For example, if the progress bar and title are both absent, the exception names the progress
    // bar ID, because the title is never searched.
    int id;
    missingId: {
      id = R.id.toolbar_cart_indicator;
      StepIndicator toolbarCartIndicator = rootView.findViewById(id);
      if (toolbarCartIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar_cart_progress;
      ProgressAwareProgressBar toolbarCartProgress = rootView.findViewById(id);
      if (toolbarCartProgress == null) {
        break missingId;
      }

      id = R.id.toolbar_cart_title;
      TextView toolbarCartTitle = rootView.findViewById(id);
      if (toolbarCartTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Any other view type throws ClassCastException.
      return new ShpToolbarCartProgressBinding((LinearLayout) rootView, toolbarCartIndicator,
          toolbarCartProgress, toolbarCartTitle);
    }
    // Reached only by a break. It turns the last attempted ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
