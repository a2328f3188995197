/*
 * Wraps the snapup item layout, whose DsSnapupLayout root is exposed both through getRoot and
 * through the field dsSnapupLayout. The inflate overloads pass the inflated root to bind, which
 * validates and casts it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsSnapupLayout;

/**
 * Holds the views of R.layout.sto_item_ds_snapup, whose root is dsSnapupLayout itself.
 */
public final class StoItemDsSnapupBinding implements ViewBinding {
  @NonNull
  private final DsSnapupLayout rootView;

  /**
   * Holds the same instance as rootView, because bind supplies the root for both constructor
   * arguments.
   */
  @NonNull
  public final DsSnapupLayout dsSnapupLayout;

  private StoItemDsSnapupBinding(@NonNull DsSnapupLayout rootView, @NonNull DsSnapupLayout dsSnapupLayout) {
    this.rootView = rootView;
    this.dsSnapupLayout = dsSnapupLayout;
  }

  @Override
  @NonNull
  public DsSnapupLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsSnapupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsSnapupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflated root is returned instead of parent. Parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_ds_snapup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsSnapupBinding bind(@NonNull View rootView) {
    // Null is caught here and reported as "rootView", because the annotation is not enforced at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the bound view, so no id lookup is done, and a root of another type
    // throws ClassCastException.
    DsSnapupLayout dsSnapupLayout = (DsSnapupLayout) rootView;

    return new StoItemDsSnapupBinding((DsSnapupLayout) rootView, dsSnapupLayout);
  }
}
