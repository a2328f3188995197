/*
 * Wraps sto_item_l1_popular_store_grid, whose root view is itself a StoL1PopularStoreGridLayout,
 * so getRoot and l1PopularStoreGridLayout return the same object. Callers inflate through either
 * overload or call bind on an existing view, and every path ends in bind's cast.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoL1PopularStoreGridLayout;

/**
 * Holds the views of R.layout.sto_item_l1_popular_store_grid, whose root is l1PopularStoreGridLayout itself.
 */
public final class StoItemL1PopularStoreGridBinding implements ViewBinding {
  @NonNull
  private final StoL1PopularStoreGridLayout rootView;

  @NonNull
  public final StoL1PopularStoreGridLayout l1PopularStoreGridLayout;

  private StoItemL1PopularStoreGridBinding(@NonNull StoL1PopularStoreGridLayout rootView, @NonNull StoL1PopularStoreGridLayout l1PopularStoreGridLayout) {
    this.rootView = rootView;
    this.l1PopularStoreGridLayout = l1PopularStoreGridLayout;
  }

  @Override
  @NonNull
  public StoL1PopularStoreGridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemL1PopularStoreGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the root gets no parent layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemL1PopularStoreGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater. With attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.sto_item_l1_popular_store_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemL1PopularStoreGridBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the root is the bound view. A different root type throws
    // ClassCastException.
    StoL1PopularStoreGridLayout l1PopularStoreGridLayout = (StoL1PopularStoreGridLayout) rootView;

    return new StoItemL1PopularStoreGridBinding((StoL1PopularStoreGridLayout) rootView, l1PopularStoreGridLayout);
  }
}
