/*
 * Wraps sto_item_l3_category_grid, whose root is itself a StoL3CategoryGridLayout, exposed both by
 * getRoot and by l3CategoryGridLayout. Each factory path ends in bind, which checks for null and
 * casts without looking up children.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoL3CategoryGridLayout;

/**
 * Holds the views of R.layout.sto_item_l3_category_grid, whose root is l3CategoryGridLayout itself.
 */
public final class StoItemL3CategoryGridBinding implements ViewBinding {
  @NonNull
  private final StoL3CategoryGridLayout rootView;

  @NonNull
  public final StoL3CategoryGridLayout l3CategoryGridLayout;

  private StoItemL3CategoryGridBinding(@NonNull StoL3CategoryGridLayout rootView, @NonNull StoL3CategoryGridLayout l3CategoryGridLayout) {
    this.rootView = rootView;
    this.l3CategoryGridLayout = l3CategoryGridLayout;
  }

  @Override
  @NonNull
  public StoL3CategoryGridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemL3CategoryGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemL3CategoryGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. The view is added below only when
    // attachToParent is true, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.sto_item_l3_category_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemL3CategoryGridBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a StoL3CategoryGridLayout.
    StoL3CategoryGridLayout l3CategoryGridLayout = (StoL3CategoryGridLayout) rootView;

    return new StoItemL3CategoryGridBinding((StoL3CategoryGridLayout) rootView, l3CategoryGridLayout);
  }
}
