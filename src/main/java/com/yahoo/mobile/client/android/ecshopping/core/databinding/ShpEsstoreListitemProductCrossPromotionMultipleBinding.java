/*
 * Inflates or wraps the multiple-product cross promotion layout, whose root is a RecyclerView with
 * no other bound children. Both inflate overloads end in bind, which checks the root for null,
 * casts it and wraps it. Callers reach the list only through getRoot().
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpEsstoreListitemProductCrossPromotionMultipleBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Holds the root only. The layout exposes no named child views, so there is nothing else to
   * keep.
   */
  private ShpEsstoreListitemProductCrossPromotionMultipleBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreListitemProductCrossPromotionMultipleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreListitemProductCrossPromotionMultipleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root matching layout params. Adding to the parent happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_esstore_listitem_product_cross_promotion_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreListitemProductCrossPromotionMultipleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a RecyclerView.
    return new ShpEsstoreListitemProductCrossPromotionMultipleBinding((RecyclerView) rootView);
  }
}
