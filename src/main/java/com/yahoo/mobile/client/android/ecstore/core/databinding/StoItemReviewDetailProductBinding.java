/*
 * Wraps sto_item_review_detail_product, exposing only its FrameLayout root with no child views
 * bound. inflate creates the view and optionally adds it to parent, and bind wraps any existing
 * view of that type.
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

/**
 * Holds the views of R.layout.sto_item_review_detail_product.
 */
public final class StoItemReviewDetailProductBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private StoItemReviewDetailProductBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemReviewDetailProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemReviewDetailProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The addView below does so when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_review_detail_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemReviewDetailProductBinding bind(@NonNull View rootView) {
    // A null root fails here with message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new StoItemReviewDetailProductBinding((FrameLayout) rootView);
  }
}
