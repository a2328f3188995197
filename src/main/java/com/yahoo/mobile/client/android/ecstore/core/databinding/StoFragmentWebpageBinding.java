/*
 * Wraps the webpage layout, whose root is an ECSwipeRefreshLayout, and exposes a ViewStub, a
 * horizontal ProgressBar and an ECWebView found under it. Both inflate overloads defer to bind,
 * which checks three ids in order and throws a NullPointerException naming the first one missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView;

public final class StoFragmentWebpageBinding implements ViewBinding {
  @NonNull
  private final ECSwipeRefreshLayout rootView;

  @NonNull
  public final ViewStub progressBar;

  @NonNull
  public final ProgressBar progressBarHorizontal;

  /**
   * Same object as the root; bind assigns it without a lookup, so its id is never checked.
   */
  @NonNull
  public final ECSwipeRefreshLayout swipeContainer;

  @NonNull
  public final ECWebView webpage;

  private StoFragmentWebpageBinding(@NonNull ECSwipeRefreshLayout rootView,
      @NonNull ViewStub progressBar, @NonNull ProgressBar progressBarHorizontal,
      @NonNull ECSwipeRefreshLayout swipeContainer, @NonNull ECWebView webpage) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressBarHorizontal = progressBarHorizontal;
    this.swipeContainer = swipeContainer;
    this.webpage = webpage;
  }

  @Override
  @NonNull
  public ECSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentWebpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentWebpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, which bind casts; attaching happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_fragment_webpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentWebpageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.progressBar;
      ViewStub progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_horizontal;
      ProgressBar progressBarHorizontal = rootView.findViewById(id);
      if (progressBarHorizontal == null) {
        break missingId;
      }

      // The swipe container is the root itself, so this cast throws ClassCastException before the
      // webpage lookup if the root has another type.
      ECSwipeRefreshLayout swipeContainer = (ECSwipeRefreshLayout) rootView;

      id = R.id.webpage;
      ECWebView webpage = rootView.findViewById(id);
      if (webpage == null) {
        break missingId;
      }

      return new StoFragmentWebpageBinding((ECSwipeRefreshLayout) rootView, progressBar,
          progressBarHorizontal, swipeContainer, webpage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
