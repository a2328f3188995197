/*
 * Binds a layout whose root is itself a StoRecyclerView, so there is no id lookup. bind casts the
 * given view and uses it both as the root and as the exposed list field. Inflation follows the
 * same detach-then-optionally-add path as the other bindings.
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

public final class StoDsStarStoreEntriesLayoutBinding implements ViewBinding {
  @NonNull
  private final StoRecyclerView rootView;

  /**
   * The same object as rootView; both are set from the one view passed to bind.
   */
  @NonNull
  public final StoRecyclerView dsStarStoreEntriesList;

  private StoDsStarStoreEntriesLayoutBinding(@NonNull StoRecyclerView rootView,
      @NonNull StoRecyclerView dsStarStoreEntriesList) {
    this.rootView = rootView;
    this.dsStarStoreEntriesList = dsStarStoreEntriesList;
  }

  @Override
  @NonNull
  public StoRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsStarStoreEntriesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsStarStoreEntriesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_ds_star_store_entries_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsStarStoreEntriesLayoutBinding bind(@NonNull View rootView) {
    // Explicit check because nothing else here touches rootView before the cast, and a null would
    // otherwise yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a StoRecyclerView; no child is searched for by
    // id.
    StoRecyclerView view = (StoRecyclerView) rootView;
    return new StoDsStarStoreEntriesLayoutBinding((StoRecyclerView) rootView, view);
  }
}
