/*
 * Wraps sto_l1_popular_store_grid_layout, whose root view is itself a StoRecyclerView, so bind
 * needs no child lookup. bind casts the root, and the resulting binding's root and
 * l1PopularStoreGrid are the same object.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoL1PopularStoreGridLayoutBinding implements ViewBinding {
  @NonNull
  private final StoRecyclerView rootView;

  @NonNull
  public final StoRecyclerView l1PopularStoreGrid;

  private StoL1PopularStoreGridLayoutBinding(@NonNull StoRecyclerView rootView,
      @NonNull StoRecyclerView l1PopularStoreGrid) {
    this.rootView = rootView;
    this.l1PopularStoreGrid = l1PopularStoreGrid;
  }

  @Override
  @NonNull
  public StoRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoL1PopularStoreGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoL1PopularStoreGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_l1_popular_store_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoL1PopularStoreGridLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently and yield a binding with null fields, so null input is
    // rejected here with the argument's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type makes this cast throw ClassCastException.
    StoRecyclerView l1PopularStoreGrid = (StoRecyclerView) rootView;

    return new StoL1PopularStoreGridLayoutBinding((StoRecyclerView) rootView, l1PopularStoreGrid);
  }
}
