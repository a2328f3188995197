/*
 * Binds the about-me layout, whose root is a LinearLayout, to an object holding its header views,
 * an ECWebView and two included layouts. Both inflate overloads end in bind. bind checks each
 * required view in declaration order, wraps the included loader and empty-content views in their
 * own binding classes and passes everything to the private constructor. A missing view stops the
 * process with an exception rather than a partly filled binding.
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

public final class AucFragmentUserAboutMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBoothAboutMeCancel;

  @NonNull
  public final LinearLayout layoutBoothAboutMeHeader;

  /**
   * Holds the included loader layout's binding, so its inner views are reached through this field
   * rather than by a lookup on the root.
   */
  @NonNull
  public final AucLoadingDefaultBinding loaderBoothAboutme;

  @NonNull
  public final TextView tvBoothAboutMeTitle;

  /**
   * Like the loader field, this is the binding of an included layout, built by
   * AucEmptyContentBinding.bind.
   */
  @NonNull
  public final AucEmptyContentBinding viewEmpty;

  @NonNull
  public final ECWebView webviewBoothAboutMe;

  private AucFragmentUserAboutMeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBoothAboutMeCancel, @NonNull LinearLayout layoutBoothAboutMeHeader,
      @NonNull AucLoadingDefaultBinding loaderBoothAboutme, @NonNull TextView tvBoothAboutMeTitle,
      @NonNull AucEmptyContentBinding viewEmpty, @NonNull ECWebView webviewBoothAboutMe) {
    this.rootView = rootView;
    this.ivBoothAboutMeCancel = ivBoothAboutMeCancel;
    this.layoutBoothAboutMeHeader = layoutBoothAboutMeHeader;
    this.loaderBoothAboutme = loaderBoothAboutme;
    this.tvBoothAboutMeTitle = tvBoothAboutMeTitle;
    this.viewEmpty = viewEmpty;
    this.webviewBoothAboutMe = webviewBoothAboutMe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentUserAboutMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentUserAboutMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root, not the parent. The
    // parent is used here only for layout params and then for addView, and it must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_fragment_user_about_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentUserAboutMeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Labelled block: every failed check breaks out with id set to the view it just looked for,
    // and only the return at the end leaves the method normally.
    missingId: {
      id = R.id.iv_booth_about_me_cancel;
      ImageView ivBoothAboutMeCancel = rootView.findViewById(id);
      if (ivBoothAboutMeCancel == null) {
        break missingId;
      }

      id = R.id.layout_booth_about_me_header;
      LinearLayout layoutBoothAboutMeHeader = rootView.findViewById(id);
      if (layoutBoothAboutMeHeader == null) {
        break missingId;
      }

      id = R.id.loader_booth_aboutme;
      // Fetched as a plain View because only its presence is checked here; its typing comes from
      // the included binding built next.
      View loaderBoothAboutme = rootView.findViewById(id);
      if (loaderBoothAboutme == null) {
        break missingId;
      }
      AucLoadingDefaultBinding binding_loaderBoothAboutme = AucLoadingDefaultBinding.bind(loaderBoothAboutme);

      id = R.id.tv_booth_about_me_title;
      TextView tvBoothAboutMeTitle = rootView.findViewById(id);
      if (tvBoothAboutMeTitle == null) {
        break missingId;
      }

      id = R.id.view_empty;
      View viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }
      AucEmptyContentBinding binding_viewEmpty = AucEmptyContentBinding.bind(viewEmpty);

      id = R.id.webview_booth_about_me;
      ECWebView webviewBoothAboutMe = rootView.findViewById(id);
      if (webviewBoothAboutMe == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; another root type would throw
      // ClassCastException instead of the missing-view exception.
      return new AucFragmentUserAboutMeBinding((LinearLayout) rootView, ivBoothAboutMeCancel,
          layoutBoothAboutMeHeader, binding_loaderBoothAboutme, tvBoothAboutMeTitle,
          binding_viewEmpty, webviewBoothAboutMe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
