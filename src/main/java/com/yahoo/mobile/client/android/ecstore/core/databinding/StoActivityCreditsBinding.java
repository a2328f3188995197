/*
 * Gives typed references to a CoordinatorLayout-rooted layout containing a toolbar and a WebView.
 * The toolbar is wrapped in its own StoToolbarBinding rather than exposed as a bare view.
 * Inflation uses R.layout.sto_activity_credits and then bind, which resolves toolbar before
 * webView.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoActivityCreditsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final StoToolbarBinding toolbar;

  @NonNull
  public final WebView webView;

  private StoActivityCreditsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull StoToolbarBinding toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_activity_credits, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityCreditsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.toolbar;
      // Fetched as a plain View because only StoToolbarBinding.bind consumes it. Its null check
      // still reports R.id.toolbar itself when that view is absent.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the webView lookup, so anything this nested bind throws surfaces before
      // webView is ever checked.
      StoToolbarBinding binding_toolbar = StoToolbarBinding.bind(toolbar);

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Stores the nested binding object, not the toolbar View found above.
      return new StoActivityCreditsBinding((CoordinatorLayout) rootView, binding_toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
