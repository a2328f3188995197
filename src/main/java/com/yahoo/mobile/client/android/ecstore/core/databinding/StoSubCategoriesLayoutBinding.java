/*
 * Gives typed access to the sub-categories layout, a FrameLayout root with the StoRecyclerView
 * category_list inside it. Inflate builds the tree, and bind finds that list once and keeps it.
 * Bind throws when the list is absent.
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
 * Holds the views of R.layout.sto_sub_categories_layout.
 */
public final class StoSubCategoriesLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoRecyclerView categoryList;

  private StoSubCategoriesLayoutBinding(@NonNull FrameLayout rootView, @NonNull StoRecyclerView categoryList) {
    this.rootView = rootView;
    this.categoryList = categoryList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoSubCategoriesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoSubCategoriesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_sub_categories_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoSubCategoriesLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to category_list, for the error
    // built below.
    missingId: {
      id = R.id.category_list;
      // The result is cast to the declared StoRecyclerView type, so a view with this id but of
      // another type throws ClassCastException instead of reaching the missing-view path.
      StoRecyclerView categoryList = rootView.findViewById(id);
      if (categoryList == null) {
        break missingId;
      }

      return new StoSubCategoriesLayoutBinding((FrameLayout) rootView, categoryList);
    }
    // The message carries the readable resource name of the missing id, not its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
