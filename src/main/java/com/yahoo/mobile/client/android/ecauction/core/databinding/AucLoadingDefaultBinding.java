/*
 * Binds auc_loading_default, whose root view is the only view the binding exposes, so bind makes
 * no ID lookups. inflate creates the layout and passes it to bind, which checks for null and wraps
 * the root twice, as rootView and as loaderDefault.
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

public final class AucLoadingDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loaderDefault;

  private AucLoadingDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loaderDefault) {
    this.rootView = rootView;
    this.loaderDefault = loaderDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLoadingDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLoadingDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_loading_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLoadingDefaultBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this check makes a null root fail
    // with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // loaderDefault is the root itself, so getRoot() and loaderDefault return the same object. A
    // non-LinearLayout root throws ClassCastException here.
    LinearLayout loaderDefault = (LinearLayout) rootView;

    // No child can be missing, so unlike lookup-based binds this path has no missing-view error.
    return new AucLoadingDefaultBinding((LinearLayout) rootView, loaderDefault);
  }
}
