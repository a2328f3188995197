/*
 * Wraps the popular items layout, whose DsPopularItemsLayout root is also available as the field
 * dsPopularItemsLayout. Both inflate overloads end in bind, which casts the root and uses it for
 * both fields.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsPopularItemsLayout;

/**
 * Holds the views of R.layout.sto_item_ds_popular_items, whose root is dsPopularItemsLayout itself.
 */
public final class StoItemDsPopularItemsBinding implements ViewBinding {
  @NonNull
  private final DsPopularItemsLayout rootView;

  /**
   * This field refers to the same object that getRoot returns, because bind passes the root twice
   * to the constructor.
   */
  @NonNull
  public final DsPopularItemsLayout dsPopularItemsLayout;

  private StoItemDsPopularItemsBinding(@NonNull DsPopularItemsLayout rootView, @NonNull DsPopularItemsLayout dsPopularItemsLayout) {
    this.rootView = rootView;
    this.dsPopularItemsLayout = dsPopularItemsLayout;
  }

  @Override
  @NonNull
  public DsPopularItemsLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsPopularItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsPopularItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the return value the layout root. If attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sto_item_ds_popular_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsPopularItemsBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message "rootView", because the NonNull annotation is not
    // checked at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the bound view, and a non-DsPopularItemsLayout
    // root throws ClassCastException.
    DsPopularItemsLayout dsPopularItemsLayout = (DsPopularItemsLayout) rootView;

    return new StoItemDsPopularItemsBinding((DsPopularItemsLayout) rootView, dsPopularItemsLayout);
  }
}
