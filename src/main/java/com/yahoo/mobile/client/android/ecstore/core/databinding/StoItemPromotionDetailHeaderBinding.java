/*
 * Wraps sto_item_promotion_detail_header, whose root is itself a PromotionDetailHeaderLayout. bind
 * only null-checks and casts that root, then stores the same object as both rootView and
 * promotionHeaderLayout, so either reference may be used.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.PromotionDetailHeaderLayout;

/**
 * Holds the views of R.layout.sto_item_promotion_detail_header, whose root is promotionHeaderLayout itself.
 */
public final class StoItemPromotionDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final PromotionDetailHeaderLayout rootView;

  @NonNull
  public final PromotionDetailHeaderLayout promotionHeaderLayout;

  private StoItemPromotionDetailHeaderBinding(@NonNull PromotionDetailHeaderLayout rootView, @NonNull PromotionDetailHeaderLayout promotionHeaderLayout) {
    this.rootView = rootView;
    this.promotionHeaderLayout = promotionHeaderLayout;
  }

  @Override
  @NonNull
  public PromotionDetailHeaderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemPromotionDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemPromotionDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, but the inflater never attaches. The explicit addView below
    // does, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_promotion_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemPromotionDetailHeaderBinding bind(@NonNull View rootView) {
    // A null root is reported here as a NullPointerException with message rootView, rather than
    // failing in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any other type.
    PromotionDetailHeaderLayout promotionHeaderLayout = (PromotionDetailHeaderLayout) rootView;

    return new StoItemPromotionDetailHeaderBinding((PromotionDetailHeaderLayout) rootView, promotionHeaderLayout);
  }
}
