/*
 * Binds the tutorial screen's layout, whose root view is itself a WebView, to a typed field.
 * inflate builds the tree from R.layout.sto_activity_rating_profile_tutorial and passes the root
 * to bind, which performs no ID lookups.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoActivityRatingProfileTutorialBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  /**
   * The same WebView as rootView, exposed publicly, since getRoot is the only other way to reach
   * it.
   */
  @NonNull
  public final WebView webView;

  private StoActivityRatingProfileTutorialBinding(@NonNull WebView rootView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityRatingProfileTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityRatingProfileTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams; attaching is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_activity_rating_profile_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityRatingProfileTutorialBinding bind(@NonNull View rootView) {
    // With no IDs to search, the only failures are a null root, rejected here with the message
    // rootView, and a non-WebView root, which fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // After this cast, webView and rootView refer to one object.
    WebView webView = (WebView) rootView;

    return new StoActivityRatingProfileTutorialBinding((WebView) rootView, webView);
  }
}
