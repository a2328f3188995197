/*
 * Wraps the coupons item layout and exposes its DsCouponsLayout root as the only bound view. Both
 * inflate overloads end in bind, which checks the root for null and casts it without any id
 * lookup.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsCouponsLayout;

/**
 * Holds the views of R.layout.sto_item_ds_coupons.
 */
public final class StoItemDsCouponsBinding implements ViewBinding {
  @NonNull
  private final DsCouponsLayout rootView;

  private StoItemDsCouponsBinding(@NonNull DsCouponsLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DsCouponsLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the return value is the layout root. If attachToParent is
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.sto_item_ds_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsCouponsBinding bind(@NonNull View rootView) {
    // Rejects a null root early with the message "rootView", because the annotation alone is not
    // enforced.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a DsCouponsLayout, or the cast throws ClassCastException.
    return new StoItemDsCouponsBinding((DsCouponsLayout) rootView);
  }
}
