/*
 * View binding for the credits screen, a LinearLayout holding an included toolbar and a WebView.
 * inflate creates the views and hands the root to bind, which looks the two children up in order
 * and returns them wrapped with the root. The first child not found ends the search with a
 * NullPointerException that names its resource.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucActivityCreditsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AucToolbarBinding toolbarContainer;

  @NonNull
  public final WebView webView;

  private AucActivityCreditsBinding(@NonNull LinearLayout rootView,
      @NonNull AucToolbarBinding toolbarContainer, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbarContainer = toolbarContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucActivityCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucActivityCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root, which bind expects, while the
    // parent still shapes its layout parameters. The optional attach follows as a separate step.
    View root = inflater.inflate(R.layout.auc_activity_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucActivityCreditsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.toolbar_container;
      View toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The included toolbar gets its own binding object, reached through the toolbarContainer
      // field.
      AucToolbarBinding binding_toolbarContainer = AucToolbarBinding.bind(toolbarContainer);

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException here.
      return new AucActivityCreditsBinding((LinearLayout) rootView, binding_toolbarContainer,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
