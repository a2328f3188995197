/*
 * Wraps the auc_live_more_popup_window layout, whose LinearLayout root is the only view this
 * binding exposes. inflate creates it and hands it to bind, which rejects null and casts the root.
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

public final class AucLiveMorePopupWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AucLiveMorePopupWindowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveMorePopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveMorePopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_live_more_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveMorePopupWindowBinding bind(@NonNull View rootView) {
    // The explicit check gives the null case the message rootView. Without it, a null root would
    // pass the cast below, because casting null succeeds in Java, and it would be stored in the
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AucLiveMorePopupWindowBinding((LinearLayout) rootView);
  }
}
