/*
 * Wraps the categories item layout, whose DsCategoriesLayout root is the only view held. The
 * inflate overloads delegate to bind, and bind needs no id lookups because it only checks and
 * casts the root.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsCategoriesLayout;

/**
 * Holds the views of R.layout.sto_item_ds_categories.
 */
public final class StoItemDsCategoriesBinding implements ViewBinding {
  @NonNull
  private final DsCategoriesLayout rootView;

  private StoItemDsCategoriesBinding(@NonNull DsCategoriesLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DsCategoriesLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The result is the inflated root rather than parent because attach is false. When
    // attachToParent is true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.sto_item_ds_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsCategoriesBinding bind(@NonNull View rootView) {
    // Null is checked explicitly and reported as "rootView", since the NonNull annotation is not
    // enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a DsCategoriesLayout, or the cast throws ClassCastException.
    return new StoItemDsCategoriesBinding((DsCategoriesLayout) rootView);
  }
}
