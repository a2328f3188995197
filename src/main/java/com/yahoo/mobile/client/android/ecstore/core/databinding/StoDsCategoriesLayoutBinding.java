/*
 * Binds sto_ds_categories_layout: a LinearLayout root with a TextView and a StoRecyclerView, both
 * required. inflate produces an unattached tree, adds it to parent on request, and hands the root
 * to bind, which checks the TextView first and the recycler second.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * Holds the views of R.layout.sto_ds_categories_layout.
 */
public final class StoDsCategoriesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAllCategories;

  @NonNull
  public final StoRecyclerView rvDsCategories;

  /**
   * Private; bind is the only caller, so every built instance has both children found.
   */
  private StoDsCategoriesLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAllCategories, @NonNull StoRecyclerView rvDsCategories) {
    this.rootView = rootView;
    this.btnAllCategories = btnAllCategories;
    this.rvDsCategories = rvDsCategories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsCategoriesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsCategoriesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the addView below is the only place the root joins parent.
    View root = inflater.inflate(R.layout.sto_ds_categories_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsCategoriesLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both children are missing the error names btn_all_categories.
      id = R.id.btn_all_categories;
      TextView btnAllCategories = rootView.findViewById(id);
      if (btnAllCategories == null) {
        break missingId;
      }

      id = R.id.rv_ds_categories;
      StoRecyclerView rvDsCategories = rootView.findViewById(id);
      if (rvDsCategories == null) {
        break missingId;
      }

      return new StoDsCategoriesLayoutBinding((LinearLayout) rootView, btnAllCategories, rvDsCategories);
    }
    // Runs only after a break; id identifies the child that could not be found, and the
    // NullPointerException carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
