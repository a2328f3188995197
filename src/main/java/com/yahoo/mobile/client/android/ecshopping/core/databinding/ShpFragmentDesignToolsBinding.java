/*
 * Wraps the design tools layout, whose root is itself a RecyclerView, in a binding with no child
 * fields, so getRoot is the only view it exposes.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentDesignToolsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private ShpFragmentDesignToolsBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentDesignToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentDesignToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; it is added to parent only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_fragment_design_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentDesignToolsBinding bind(@NonNull View rootView) {
    // With no child lookups to do, bind checks only for a null root, throwing a
    // NullPointerException that names the parameter, and then casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here.
    return new ShpFragmentDesignToolsBinding((RecyclerView) rootView);
  }
}
