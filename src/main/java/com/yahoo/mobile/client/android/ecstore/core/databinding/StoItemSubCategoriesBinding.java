/*
 * Wraps the sub-categories item layout, whose root is a StoSubCategoriesLayout, in a typed holder.
 * Inflate passes the new tree to bind. Bind rejects null, casts the root and stores it twice, as
 * rootView and as subCategoriesLayout. Both fields therefore point at the same view, so getRoot
 * and the public field are interchangeable.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoSubCategoriesLayout;

/**
 * Holds the views of R.layout.sto_item_sub_categories, whose root is subCategoriesLayout itself.
 */
public final class StoItemSubCategoriesBinding implements ViewBinding {
  @NonNull
  private final StoSubCategoriesLayout rootView;

  @NonNull
  public final StoSubCategoriesLayout subCategoriesLayout;

  private StoItemSubCategoriesBinding(@NonNull StoSubCategoriesLayout rootView, @NonNull StoSubCategoriesLayout subCategoriesLayout) {
    this.rootView = rootView;
    this.subCategoriesLayout = subCategoriesLayout;
  }

  @Override
  @NonNull
  public StoSubCategoriesLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemSubCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemSubCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false here whatever the caller asks, so the parent only supplies layout params;
    // the optional addView below does the attach.
    View root = inflater.inflate(R.layout.sto_item_sub_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemSubCategoriesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be a StoSubCategoriesLayout, and any other root view fails this cast.
    StoSubCategoriesLayout subCategoriesLayout = (StoSubCategoriesLayout) rootView;

    return new StoItemSubCategoriesBinding((StoSubCategoriesLayout) rootView, subCategoriesLayout);
  }
}
