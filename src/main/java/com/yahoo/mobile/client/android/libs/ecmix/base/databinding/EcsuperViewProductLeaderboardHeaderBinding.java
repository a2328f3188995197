/*
 * Wraps the leaderboard header layout, a ConstraintLayout holding a divider view and a title
 * TextView. Both inflate overloads inflate the layout without attaching it, add it to the parent
 * only when asked, and pass the new root to bind. bind resolves the two children by ID and is also
 * what EcsuperViewProductLeaderboardBinding.bind calls on its header view.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;

public final class EcsuperViewProductLeaderboardHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  private EcsuperViewProductLeaderboardHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperViewProductLeaderboardHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperViewProductLeaderboardHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root from
    // it; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ecsuper_view_product_leaderboard_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperViewProductLeaderboardHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in the order divider, then title; the first one missing is named by its
    // resource name in the NullPointerException below.
    missingId: {
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The cast requires the bound view to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new EcsuperViewProductLeaderboardHeaderBinding((ConstraintLayout) rootView, divider,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
