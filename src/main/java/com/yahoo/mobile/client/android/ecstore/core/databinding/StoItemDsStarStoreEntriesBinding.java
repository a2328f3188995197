/*
 * Wraps the star store entries layout, whose DsStarStoreEntriesLayout root is also exposed as the
 * field dsStarStoreEntriesLayout. Both inflate overloads end in bind, which checks the root for
 * null, casts it and stores it in both fields.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsStarStoreEntriesLayout;

/**
 * Holds the views of R.layout.sto_item_ds_star_store_entries, whose root is dsStarStoreEntriesLayout itself.
 */
public final class StoItemDsStarStoreEntriesBinding implements ViewBinding {
  @NonNull
  private final DsStarStoreEntriesLayout rootView;

  /**
   * This field is the same object as rootView, because bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final DsStarStoreEntriesLayout dsStarStoreEntriesLayout;

  private StoItemDsStarStoreEntriesBinding(@NonNull DsStarStoreEntriesLayout rootView, @NonNull DsStarStoreEntriesLayout dsStarStoreEntriesLayout) {
    this.rootView = rootView;
    this.dsStarStoreEntriesLayout = dsStarStoreEntriesLayout;
  }

  @Override
  @NonNull
  public DsStarStoreEntriesLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsStarStoreEntriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsStarStoreEntriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than parent, while parent still
    // supplies layout params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_ds_star_store_entries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsStarStoreEntriesBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView", since the NonNull annotation alone does
    // not stop null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the bound view, so no findViewById call is needed, and a root that is not a
    // DsStarStoreEntriesLayout throws ClassCastException.
    DsStarStoreEntriesLayout dsStarStoreEntriesLayout = (DsStarStoreEntriesLayout) rootView;

    return new StoItemDsStarStoreEntriesBinding((DsStarStoreEntriesLayout) rootView, dsStarStoreEntriesLayout);
  }
}
