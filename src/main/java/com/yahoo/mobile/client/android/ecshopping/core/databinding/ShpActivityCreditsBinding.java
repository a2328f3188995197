/*
 * Wraps the shp_activity_credits layout, a LinearLayout root holding a MaterialToolbar and a
 * WebView. inflate builds the hierarchy and attaches it only when asked. bind resolves both
 * children by id, then returns the holder or throws NullPointerException with the first missing
 * id's resource name.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpActivityCreditsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webView;

  private ShpActivityCreditsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivityCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so the inflater never attaches. Only the addView below does,
    // which keeps attachment under the attachToParent flag.
    View root = inflater.inflate(R.layout.shp_activity_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityCreditsBinding bind(@NonNull View rootView) {
    int id;
    // The toolbar is checked before the WebView, so if both are absent only the toolbar id is
    // reported.
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top element is
      // another type.
      return new ShpActivityCreditsBinding((LinearLayout) rootView, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
