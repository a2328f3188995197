/*
 * Binds a layout made only of a LinearLayout root with no looked-up children, so the holder just
 * carries that root.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPagePrismStreamTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AucLandingPagePrismStreamTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPagePrismStreamTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPagePrismStreamTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_landing_page_prism_stream_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPagePrismStreamTitleBinding bind(@NonNull View rootView) {
    // No findViewById call runs here, so this check is the only thing that stops a null root from
    // being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not a LinearLayout.
    return new AucLandingPagePrismStreamTitleBinding((LinearLayout) rootView);
  }
}
