/*
 * Binds ecsuper_item_featured_promotion_list, a layout made of a single
 * FeaturedPromotionListLayout. bind receives the inflated root, rejects null and casts it once.
 * The cast result is stored both as the root and as featuredPromotionLayout, so getRoot and the
 * field reach the same view instance.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListLayout;

public final class EcsuperItemFeaturedPromotionListBinding implements ViewBinding {
  @NonNull
  private final FeaturedPromotionListLayout rootView;

  @NonNull
  public final FeaturedPromotionListLayout featuredPromotionLayout;

  private EcsuperItemFeaturedPromotionListBinding(@NonNull FeaturedPromotionListLayout rootView,
      @NonNull FeaturedPromotionListLayout featuredPromotionLayout) {
    this.rootView = rootView;
    this.featuredPromotionLayout = featuredPromotionLayout;
  }

  @Override
  @NonNull
  public FeaturedPromotionListLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperItemFeaturedPromotionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperItemFeaturedPromotionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for the root's layout params and does not attach it. The explicit
    // addView does the attaching, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.ecsuper_item_featured_promotion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperItemFeaturedPromotionListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FeaturedPromotionListLayout throws ClassCastException here, before any
    // binding is built.
    FeaturedPromotionListLayout featuredPromotionLayout = (FeaturedPromotionListLayout) rootView;

    return new EcsuperItemFeaturedPromotionListBinding((FeaturedPromotionListLayout) rootView,
        featuredPromotionLayout);
  }
}
