/*
 * Binds the check-in points fragment layout, exposing a check-in MaterialButton, the FrameLayout
 * around it, a RecyclerView list of points, and an included loading layout through its own
 * binding. inflate produces the hierarchy, and bind resolves the four required children in a fixed
 * order, failing on the first missing one with its resource name. Instances can only be created
 * through bind, and the fields are final, so they are set once.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentCheckInPointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton checkInButton;

  @NonNull
  public final FrameLayout checkInButtonContainer;

  @NonNull
  public final RecyclerView checkInPointsList;

  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  private ShpFragmentCheckInPointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton checkInButton, @NonNull FrameLayout checkInButtonContainer,
      @NonNull RecyclerView checkInPointsList,
      @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout) {
    this.rootView = rootView;
    this.checkInButton = checkInButton;
    this.checkInButtonContainer = checkInButtonContainer;
    this.checkInPointsList = checkInPointsList;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentCheckInPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentCheckInPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the parent supplies only layout params; the addView below
    // attaches the view when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_fragment_check_in_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentCheckInPointsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      // findViewById searches the whole tree under the root, so these views may sit at any depth;
      // if two views share an ID, the first one found in traversal order is returned.
      id = R.id.check_in_button;
      MaterialButton checkInButton = rootView.findViewById(id);
      if (checkInButton == null) {
        break missingId;
      }

      id = R.id.check_in_button_container;
      FrameLayout checkInButtonContainer = rootView.findViewById(id);
      if (checkInButtonContainer == null) {
        break missingId;
      }

      id = R.id.check_in_points_list;
      RecyclerView checkInPointsList = rootView.findViewById(id);
      if (checkInPointsList == null) {
        break missingId;
      }

      id = R.id.ec_loading_view_layout;
      // This ID marks the root of the included loading layout, which is wrapped by
      // ShpLayoutLoadingViewBinding.bind below instead of being kept as a bare View.
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      // The root is cast to ConstraintLayout only after all four children are found; a root of
      // another class fails here with ClassCastException.
      return new ShpFragmentCheckInPointsBinding((ConstraintLayout) rootView, checkInButton,
          checkInButtonContainer, checkInPointsList, binding_ecLoadingViewLayout);
    }
    // id holds the first ID whose lookup returned null; for example, a missing list reports
    // R.id.check_in_points_list, and the loading layout is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
