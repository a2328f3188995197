/*
 * Wraps sto_item_product_cross_promotion_multiple, whose whole layout is a single StoRecyclerView
 * root reached through getRoot, with no child views bound. inflate creates the view, optionally
 * attaches it and hands it to bind.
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

/**
 * Holds the views of R.layout.sto_item_product_cross_promotion_multiple.
 */
public final class StoItemProductCrossPromotionMultipleBinding implements ViewBinding {
  /**
   * This is the only field. Callers configure the list through getRoot, since there is no separate
   * public field.
   */
  @NonNull
  private final StoRecyclerView rootView;

  private StoItemProductCrossPromotionMultipleBinding(@NonNull StoRecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StoRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductCrossPromotionMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductCrossPromotionMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent shape the layout params without attaching. The addView
    // below attaches when asked.
    View root = inflater.inflate(R.layout.sto_item_product_cross_promotion_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductCrossPromotionMultipleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a StoRecyclerView.
    return new StoItemProductCrossPromotionMultipleBinding((StoRecyclerView) rootView);
  }
}
