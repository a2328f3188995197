/*
 * Wraps the check-in points layout: a button inside its own FrameLayout, a StoRecyclerView list
 * and an included empty-content layout. The included part is exposed as its own
 * StoEmptyContentBinding rather than as a raw view, so its children are reached through that
 * nested binding. Both inflate overloads end in bind, which checks each required id in turn and
 * throws naming the first one that is missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentCheckInPointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button checkInButton;

  @NonNull
  public final FrameLayout checkInButtonContainer;

  @NonNull
  public final StoRecyclerView checkInPointsList;

  /**
   * A nested binding rather than a View; its root is the view found under R.id.empty_view.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  private StoFragmentCheckInPointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button checkInButton, @NonNull FrameLayout checkInButtonContainer,
      @NonNull StoRecyclerView checkInPointsList, @NonNull StoEmptyContentBinding emptyView) {
    this.rootView = rootView;
    this.checkInButton = checkInButton;
    this.checkInButtonContainer = checkInButtonContainer;
    this.checkInPointsList = checkInPointsList;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentCheckInPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller adds the root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentCheckInPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root; a non-null parent only
    // supplies layout params, and attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.sto_fragment_check_in_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentCheckInPointsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.check_in_button;
      Button checkInButton = rootView.findViewById(id);
      if (checkInButton == null) {
        break missingId;
      }

      id = R.id.check_in_button_container;
      FrameLayout checkInButtonContainer = rootView.findViewById(id);
      if (checkInButtonContainer == null) {
        break missingId;
      }

      id = R.id.check_in_points_list;
      StoRecyclerView checkInPointsList = rootView.findViewById(id);
      if (checkInPointsList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // Found as a plain View because it is the root of an included layout; its children are
      // resolved by StoEmptyContentBinding.bind.
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // Runs only after the null check, so an absent include is reported under empty_view; any
      // failure inside the nested bind comes from that class instead.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is of
      // another type.
      return new StoFragmentCheckInPointsBinding((ConstraintLayout) rootView, checkInButton,
          checkInButtonContainer, checkInPointsList, binding_emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
