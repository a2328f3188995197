/*
 * Binds auc_loading_loadmore, exposing only its LinearLayout root. inflate builds the layout and
 * passes it to bind, which checks for null, casts the root and wraps it.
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

public final class AucLoadingLoadmoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the root is stored. The layout exposes no child views by ID through this binding.
   */
  private AucLoadingLoadmoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLoadingLoadmoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLoadingLoadmoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_loading_loadmore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLoadingLoadmoreBinding bind(@NonNull View rootView) {
    // Run-time null check, because @NonNull alone does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a LinearLayout root. Any other root type throws ClassCastException.
    return new AucLoadingLoadmoreBinding((LinearLayout) rootView);
  }
}
