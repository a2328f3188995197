/*
 * Wraps the sto_browsed_sub_categories_layout layout, whose root StoRecyclerView is also its
 * single bound view. browsedSubCategoriesGrid and getRoot therefore return the same object.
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

public final class StoBrowsedSubCategoriesLayoutBinding implements ViewBinding {
  @NonNull
  private final StoRecyclerView rootView;

  @NonNull
  public final StoRecyclerView browsedSubCategoriesGrid;

  private StoBrowsedSubCategoriesLayoutBinding(@NonNull StoRecyclerView rootView,
      @NonNull StoRecyclerView browsedSubCategoriesGrid) {
    this.rootView = rootView;
    this.browsedSubCategoriesGrid = browsedSubCategoriesGrid;
  }

  @Override
  @NonNull
  public StoRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoBrowsedSubCategoriesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoBrowsedSubCategoriesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_browsed_sub_categories_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoBrowsedSubCategoriesLayoutBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, the explicit null test on the argument is the only validation
    // bind performs before casting.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a StoRecyclerView. The one reference then fills
    // both the root and the grid field.
    StoRecyclerView browsedSubCategoriesGrid = (StoRecyclerView) rootView;

    return new StoBrowsedSubCategoriesLayoutBinding((StoRecyclerView) rootView,
        browsedSubCategoriesGrid);
  }
}
