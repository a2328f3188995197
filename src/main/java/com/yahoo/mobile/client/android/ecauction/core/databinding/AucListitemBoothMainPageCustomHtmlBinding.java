/*
 * Wraps a booth main page custom HTML layout whose root view is itself an ECWebView. The inflate
 * methods inflate the layout and call bind. bind does no child lookup: it casts the root and
 * stores it in both fields.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView;

public final class AucListitemBoothMainPageCustomHtmlBinding implements ViewBinding {
  @NonNull
  private final ECWebView rootView;

  @NonNull
  public final ECWebView webView;

  private AucListitemBoothMainPageCustomHtmlBinding(@NonNull ECWebView rootView,
      @NonNull ECWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ECWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemBoothMainPageCustomHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemBoothMainPageCustomHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_listitem_booth_main_page_custom_html, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemBoothMainPageCustomHtmlBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException whose message is
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the web view itself, so webView and rootView hold the same object. The cast
    // throws a ClassCastException if the root is any other type.
    ECWebView webView = (ECWebView) rootView;

    return new AucListitemBoothMainPageCustomHtmlBinding((ECWebView) rootView, webView);
  }
}
