/*
 * Wraps the views of the auc_fragment_metro_express_rule layout so callers reach the cancel icon,
 * header row, title text, web view and nested loader through typed final fields. Both inflate
 * overloads end in bind, which looks up each required id in turn and either builds the holder or
 * throws naming the first view it could not find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView;

public final class AucFragmentMetroExpressRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMetroExpressRuleCancel;

  @NonNull
  public final LinearLayout layoutMetroExpressRuleHeader;

  /**
   * Holds a binding for the included loader layout, not the raw view, so the loader's own children
   * are reached through that object.
   */
  @NonNull
  public final AucLoadingDefaultBinding loaderMetroExpressRule;

  @NonNull
  public final TextView tvMetroExpressRuleTitle;

  @NonNull
  public final ECWebView webviewMetroExpressRule;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private AucFragmentMetroExpressRuleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMetroExpressRuleCancel,
      @NonNull LinearLayout layoutMetroExpressRuleHeader,
      @NonNull AucLoadingDefaultBinding loaderMetroExpressRule,
      @NonNull TextView tvMetroExpressRuleTitle, @NonNull ECWebView webviewMetroExpressRule) {
    this.rootView = rootView;
    this.ivMetroExpressRuleCancel = ivMetroExpressRuleCancel;
    this.layoutMetroExpressRuleHeader = layoutMetroExpressRuleHeader;
    this.loaderMetroExpressRule = loaderMetroExpressRule;
    this.tvMetroExpressRuleTitle = tvMetroExpressRuleTitle;
    this.webviewMetroExpressRule = webviewMetroExpressRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMetroExpressRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMetroExpressRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent with attach off so the root still receives the parent's layout
    // params, then attaches by hand; passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_metro_express_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMetroExpressRuleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each id is assigned before its lookup, so on a break id names exactly the view that was not
    // found.
    missingId: {
      id = R.id.iv_metro_express_rule_cancel;
      ImageView ivMetroExpressRuleCancel = rootView.findViewById(id);
      if (ivMetroExpressRuleCancel == null) {
        break missingId;
      }

      id = R.id.layout_metro_express_rule_header;
      LinearLayout layoutMetroExpressRuleHeader = rootView.findViewById(id);
      if (layoutMetroExpressRuleHeader == null) {
        break missingId;
      }

      id = R.id.loader_metro_express_rule;
      View loaderMetroExpressRule = rootView.findViewById(id);
      if (loaderMetroExpressRule == null) {
        break missingId;
      }
      AucLoadingDefaultBinding binding_loaderMetroExpressRule = AucLoadingDefaultBinding.bind(loaderMetroExpressRule);

      id = R.id.tv_metro_express_rule_title;
      TextView tvMetroExpressRuleTitle = rootView.findViewById(id);
      if (tvMetroExpressRuleTitle == null) {
        break missingId;
      }

      id = R.id.webview_metro_express_rule;
      ECWebView webviewMetroExpressRule = rootView.findViewById(id);
      if (webviewMetroExpressRule == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with
      // ClassCastException even when every id is found.
      return new AucFragmentMetroExpressRuleBinding((LinearLayout) rootView,
          ivMetroExpressRuleCancel, layoutMetroExpressRuleHeader, binding_loaderMetroExpressRule,
          tvMetroExpressRuleTitle, webviewMetroExpressRule);
    }
    // Example: if only the title is absent, the cancel icon, header and loader pass, id stays at
    // R.id.tv_metro_express_rule_title, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
