/*
 * Binds the web page layout, rooted in a ConstraintLayout, to an object holding an ECWebView, a
 * swipe-to-refresh wrapper, a progress bar and included loader and empty-content layouts. inflate
 * calls bind, which checks six views by ID in order and wraps the two included ones in their own
 * binding classes. It reuses the root for the container field and passes all of it to the private
 * constructor. Any absent view makes bind throw with that view's ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;

public final class AucFragmentWebpageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of an included layout rather than a raw view, obtained through
   * AucEmptyContentBinding.bind.
   */
  @NonNull
  public final AucEmptyContentBinding emptyViewContainer;

  @NonNull
  public final ProgressBar progressBarWebview;

  @NonNull
  public final FrameLayout rlWebpageContainer;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ECWebView webpage;

  /**
   * Same object as rootView; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout webpageContainer;

  @NonNull
  public final AucLoadingDefaultBinding webpageLoader;

  private AucFragmentWebpageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AucEmptyContentBinding emptyViewContainer, @NonNull ProgressBar progressBarWebview,
      @NonNull FrameLayout rlWebpageContainer, @NonNull VerticalSwipeRefreshLayout swipeRefresh,
      @NonNull ECWebView webpage, @NonNull ConstraintLayout webpageContainer,
      @NonNull AucLoadingDefaultBinding webpageLoader) {
    this.rootView = rootView;
    this.emptyViewContainer = emptyViewContainer;
    this.progressBarWebview = progressBarWebview;
    this.rlWebpageContainer = rlWebpageContainer;
    this.swipeRefresh = swipeRefresh;
    this.webpage = webpage;
    this.webpageContainer = webpageContainer;
    this.webpageLoader = webpageLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentWebpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentWebpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root, not the parent, reaches bind. With attachToParent
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.auc_fragment_webpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentWebpageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.empty_view_container;
      // Looked up as a plain View, since the included layout is only checked for presence before
      // being wrapped.
      View emptyViewContainer = rootView.findViewById(id);
      if (emptyViewContainer == null) {
        break missingId;
      }
      AucEmptyContentBinding binding_emptyViewContainer = AucEmptyContentBinding.bind(emptyViewContainer);

      id = R.id.progress_bar_webview;
      ProgressBar progressBarWebview = rootView.findViewById(id);
      if (progressBarWebview == null) {
        break missingId;
      }

      id = R.id.rl_webpage_container;
      FrameLayout rlWebpageContainer = rootView.findViewById(id);
      if (rlWebpageContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.webpage;
      ECWebView webpage = rootView.findViewById(id);
      if (webpage == null) {
        break missingId;
      }

      // No lookup and no null check here, because the root is always present. id keeps
      // R.id.webpage from the step before, but that value is never reported, since nothing breaks
      // out at this step.
      ConstraintLayout webpageContainer = (ConstraintLayout) rootView;

      id = R.id.webpage_loader;
      View webpageLoader = rootView.findViewById(id);
      if (webpageLoader == null) {
        break missingId;
      }
      // The loader is wrapped the same way as the empty view; the constructor gets both wrapped
      // bindings, not the raw views.
      AucLoadingDefaultBinding binding_webpageLoader = AucLoadingDefaultBinding.bind(webpageLoader);

      return new AucFragmentWebpageBinding((ConstraintLayout) rootView, binding_emptyViewContainer,
          progressBarWebview, rlWebpageContainer, swipeRefresh, webpage, webpageContainer,
          binding_webpageLoader);
    }
    // Example: a layout lacking swipe_refresh breaks out at the fourth check, and the message ends
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
