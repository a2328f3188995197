/*
 * Wraps the inflated sto_item_filter_layout view, whose root is itself a FilterLayout, so callers
 * get it typed without any lookup. Both inflate overloads end in bind, which only casts the root,
 * so rootView and filterLayout hold the same instance.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.FilterLayout;

/**
 * Holds the views of R.layout.sto_item_filter_layout, whose root is filterLayout itself.
 */
public final class StoItemFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final FilterLayout rootView;

  @NonNull
  public final FilterLayout filterLayout;

  private StoItemFilterLayoutBinding(@NonNull FilterLayout rootView, @NonNull FilterLayout filterLayout) {
    this.rootView = rootView;
    this.filterLayout = filterLayout;
  }

  @Override
  @NonNull
  public FilterLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Passing parent only supplies layout params, and the view
    // is added afterwards when attachToParent is true, which throws NullPointerException if parent
    // is null.
    View root = inflater.inflate(R.layout.sto_item_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemFilterLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FilterLayout.
    FilterLayout filterLayout = (FilterLayout) rootView;

    return new StoItemFilterLayoutBinding((FilterLayout) rootView, filterLayout);
  }
}
