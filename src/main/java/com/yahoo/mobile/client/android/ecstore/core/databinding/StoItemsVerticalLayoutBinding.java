/*
 * Binds the sto_items_vertical_layout layout, a FrameLayout root holding one StoRecyclerView. Both
 * inflate paths end in bind, which finds that recycler view by id. bind returns a binding whose
 * fields are both non-null, or throws NullPointerException with the missing id's resource name.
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
 * Instances come only from bind, so rootView and verticalLayoutRecyclerView are never null once
 * built.
 */
public final class StoItemsVerticalLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoRecyclerView verticalLayoutRecyclerView;

  private StoItemsVerticalLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull StoRecyclerView verticalLayoutRecyclerView) {
    this.rootView = rootView;
    this.verticalLayoutRecyclerView = verticalLayoutRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemsVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemsVerticalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below. When
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.sto_items_vertical_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemsVerticalLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.vertical_layout_recycler_view;
      StoRecyclerView verticalLayoutRecyclerView = rootView.findViewById(id);
      if (verticalLayoutRecyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new StoItemsVerticalLayoutBinding((FrameLayout) rootView, verticalLayoutRecyclerView);
    }
    // getResourceName turns the id held when the block was left into a readable name for the
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
