/*
 * Wraps the inflated entries layout, a ConstraintLayout holding a background image view and a
 * StoRecyclerView, so callers reach both children through typed fields instead of repeated
 * lookups. Both inflate overloads load the layout and pass its root to bind. bind finds each child
 * by id and builds the instance, and can also be called on a view that was inflated elsewhere.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoDsEntriesLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECSuperImageView dsEntriesBackground;

  @NonNull
  public final StoRecyclerView entriesList;

  private StoDsEntriesLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECSuperImageView dsEntriesBackground, @NonNull StoRecyclerView entriesList) {
    this.rootView = rootView;
    this.dsEntriesBackground = dsEntriesBackground;
    this.entriesList = entriesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsEntriesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsEntriesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent only supplies layout params and attaching
    // happens below; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.sto_ds_entries_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsEntriesLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ds_entries_background;
      ECSuperImageView dsEntriesBackground = rootView.findViewById(id);
      if (dsEntriesBackground == null) {
        break missingId;
      }

      id = R.id.entries_list;
      StoRecyclerView entriesList = rootView.findViewById(id);
      if (entriesList == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new StoDsEntriesLayoutBinding((ConstraintLayout) rootView, dsEntriesBackground,
          entriesList);
    }
    // Reached only by a break, with id still holding the lookup that returned null, e.g.
    // entries_list when the background was found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
