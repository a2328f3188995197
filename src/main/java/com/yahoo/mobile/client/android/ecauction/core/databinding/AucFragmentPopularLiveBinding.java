/*
 * Inflates or wraps the popular live layout, and bind checks that its single RecyclerView exists
 * before building the binding, or throws naming the missing id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentPopularLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvPopularLive;

  /**
   * Only bind calls this, after the RecyclerView lookup has succeeded.
   */
  private AucFragmentPopularLiveBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvPopularLive) {
    this.rootView = rootView;
    this.rvPopularLive = rvPopularLive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPopularLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPopularLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.auc_fragment_popular_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPopularLiveBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // With a single lookup, any failure always reports rv_popular_live.
      id = R.id.rv_popular_live;
      RecyclerView rvPopularLive = rootView.findViewById(id);
      if (rvPopularLive == null) {
        break missingId;
      }

      // The root view must be a FrameLayout for this cast to succeed.
      return new AucFragmentPopularLiveBinding((FrameLayout) rootView, rvPopularLive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
