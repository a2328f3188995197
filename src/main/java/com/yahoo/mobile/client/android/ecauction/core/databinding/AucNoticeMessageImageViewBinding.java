/*
 * Wraps a layout whose root is itself a UriImageView, with no child views to look up. Inflate
 * builds the view and hands it to bind, which only checks for null and casts.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucNoticeMessageImageViewBinding implements ViewBinding {
  @NonNull
  private final UriImageView rootView;

  private AucNoticeMessageImageViewBinding(@NonNull UriImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UriImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucNoticeMessageImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucNoticeMessageImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only, and addView does the attaching, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_notice_message_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucNoticeMessageImageViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With nothing to look up, this cannot report a missing id, and a root of another type throws
    // ClassCastException.
    return new AucNoticeMessageImageViewBinding((UriImageView) rootView);
  }
}
