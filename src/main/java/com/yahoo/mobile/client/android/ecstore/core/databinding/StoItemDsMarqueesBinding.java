/*
 * Wraps the marquees item layout, whose DsMarqueesLayout root is exposed both through getRoot and
 * through the field dsMarqueesLayout. The inflate overloads feed the inflated root into bind,
 * which checks it and casts it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsMarqueesLayout;

/**
 * Holds the views of R.layout.sto_item_ds_marquees, whose root is dsMarqueesLayout itself.
 */
public final class StoItemDsMarqueesBinding implements ViewBinding {
  @NonNull
  private final DsMarqueesLayout rootView;

  /**
   * Holds the same instance as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final DsMarqueesLayout dsMarqueesLayout;

  private StoItemDsMarqueesBinding(@NonNull DsMarqueesLayout rootView, @NonNull DsMarqueesLayout dsMarqueesLayout) {
    this.rootView = rootView;
    this.dsMarqueesLayout = dsMarqueesLayout;
  }

  @Override
  @NonNull
  public DsMarqueesLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsMarqueesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsMarqueesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the result is the layout root itself, with parent only providing
    // layout params. Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_ds_marquees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsMarqueesBinding bind(@NonNull View rootView) {
    // The explicit check reports a null root as "rootView", since the annotation does not stop
    // null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root serves as the bound view with no id lookup, and a root of another type throws
    // ClassCastException.
    DsMarqueesLayout dsMarqueesLayout = (DsMarqueesLayout) rootView;

    return new StoItemDsMarqueesBinding((DsMarqueesLayout) rootView, dsMarqueesLayout);
  }
}
