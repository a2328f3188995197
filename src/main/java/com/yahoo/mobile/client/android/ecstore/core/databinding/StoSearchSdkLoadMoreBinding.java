/*
 * Wraps the load-more layout, whose single root is a ProgressBar, in a typed holder. Inflate
 * creates the view, and bind casts it after a null check. getRoot returns that ProgressBar, and
 * the holder has no other views.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Holds the views of R.layout.sto_search_sdk_load_more.
 */
public final class StoSearchSdkLoadMoreBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private StoSearchSdkLoadMoreBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static StoSearchSdkLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoSearchSdkLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false here regardless of the argument; the parent only supplies layout params,
    // and the addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.sto_search_sdk_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoSearchSdkLoadMoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ProgressBar, or this cast throws ClassCastException.
    return new StoSearchSdkLoadMoreBinding((ProgressBar) rootView);
  }
}
