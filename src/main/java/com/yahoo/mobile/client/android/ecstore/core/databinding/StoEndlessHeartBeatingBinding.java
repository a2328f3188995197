/*
 * Binds the endless-loading layout, a FrameLayout root holding one StoHeartBeatingView. inflate
 * loads the layout detached, adds it to the parent only when asked, and passes the root to bind.
 * bind finds the view by id and throws with its resource name if it is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoHeartBeatingView;

public final class StoEndlessHeartBeatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by the id endless_progressView, the only child bind checks.
   */
  @NonNull
  public final StoHeartBeatingView endlessProgressView;

  private StoEndlessHeartBeatingBinding(@NonNull FrameLayout rootView,
      @NonNull StoHeartBeatingView endlessProgressView) {
    this.rootView = rootView;
    this.endlessProgressView = endlessProgressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoEndlessHeartBeatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached layout, so the caller must place getRoot in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoEndlessHeartBeatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches here, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.sto_endless_heart_beating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoEndlessHeartBeatingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.endless_progressView;
      StoHeartBeatingView endlessProgressView = rootView.findViewById(id);
      if (endlessProgressView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast even when the child lookup succeeded.
      return new StoEndlessHeartBeatingBinding((FrameLayout) rootView, endlessProgressView);
    }
    // With a single lookup, id here is always endless_progressView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
