/*
 * Wraps the sto_items_horizontal_layout layout, whose root is a FrameLayout, and exposes the
 * StoRecyclerView inside it as a typed field. Both inflate overloads build the view tree and pass
 * it to bind. bind looks up the child by id and either returns a binding or throws with the name
 * of the missing id.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * Only bind calls the private constructor, and it does so after its null check, so a constructed
 * binding never holds a null recycler view.
 */
public final class StoItemsHorizontalLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoRecyclerView horizontalLayoutRecyclerView;

  private StoItemsHorizontalLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull StoRecyclerView horizontalLayoutRecyclerView) {
    this.rootView = rootView;
    this.horizontalLayoutRecyclerView = horizontalLayoutRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemsHorizontalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemsHorizontalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach forced to false lets the inflater build layout params from
    // the parent without adding the view. A true attachToParent needs a non-null parent, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.sto_items_horizontal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemsHorizontalLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.horizontal_layout_recycler_view;
      StoRecyclerView horizontalLayoutRecyclerView = rootView.findViewById(id);
      if (horizontalLayoutRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new StoItemsHorizontalLayoutBinding((FrameLayout) rootView, horizontalLayoutRecyclerView);
    }
    // Converts the numeric id into its resource name so the exception message identifies which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
