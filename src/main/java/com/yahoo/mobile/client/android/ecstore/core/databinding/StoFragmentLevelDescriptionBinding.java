/*
 * Binds the level description layout, exposing its recycler list and loading animation view as
 * typed fields. Both inflate overloads funnel into bind, which looks up the two children by id in
 * order and throws on the first one absent, naming it; a root that is not a ConstraintLayout fails
 * at the cast when the instance is built.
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
import com.yahoo.mobile.client.android.ecstore.ui.StoHeartBeatingView;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentLevelDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StoRecyclerView levelsDescriptionReyclerview;

  @NonNull
  public final StoHeartBeatingView levelsLoadingView;

  private StoFragmentLevelDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoRecyclerView levelsDescriptionReyclerview,
      @NonNull StoHeartBeatingView levelsLoadingView) {
    this.rootView = rootView;
    this.levelsDescriptionReyclerview = levelsDescriptionReyclerview;
    this.levelsLoadingView = levelsLoadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentLevelDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentLevelDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root matching layout params, while attachToRoot false
    // keeps the returned view as the new root so bind searches it; the parent is added to
    // explicitly and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_fragment_level_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentLevelDescriptionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.levels_description_reyclerview;
      StoRecyclerView levelsDescriptionReyclerview = rootView.findViewById(id);
      if (levelsDescriptionReyclerview == null) {
        break missingId;
      }

      // Reached only once the list was found; if this lookup fails, id now names
      // levels_loading_view in the exception.
      id = R.id.levels_loading_view;
      StoHeartBeatingView levelsLoadingView = rootView.findViewById(id);
      if (levelsLoadingView == null) {
        break missingId;
      }

      return new StoFragmentLevelDescriptionBinding((ConstraintLayout) rootView,
          levelsDescriptionReyclerview, levelsLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
