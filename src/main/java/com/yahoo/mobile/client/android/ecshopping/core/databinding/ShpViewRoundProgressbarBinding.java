/*
 * Binds a single ProgressBar from the round progress bar layout. inflate attaches the layout's
 * views to a required parent and binds against that parent, and bind throws a NullPointerException
 * naming R.id.progress_bar if it is absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.Objects;

public final class ShpViewRoundProgressbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progressBar;

  private ShpViewRoundProgressbarBinding(@NonNull View rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The result's root is the parent passed in, not a view made by the inflation.
   */
  @NonNull
  public static ShpViewRoundProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.shp_view_round_progressbar, parent);
    return bind(parent);
  }

  @NonNull
  public static ShpViewRoundProgressbarBinding bind(@NonNull View rootView) {
    // With one lookup, a break here always means the progress bar id is missing.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new ShpViewRoundProgressbarBinding(rootView, progressBar);
    }
    // Resolves the missing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
