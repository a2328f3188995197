/*
 * Inflates or wraps the brand promotion item layout, whose whole content is a single URLImageView
 * root. Both inflate overloads hand the inflated root to bind, which casts it once. That one view
 * is exposed both as dsBrandPromoIcon and through getRoot().
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpEsstoreListitemBrandPromotionItemBinding implements ViewBinding {
  @NonNull
  private final URLImageView rootView;

  /**
   * Same object as rootView. The layout has no children to look up, so the icon is the root
   * itself.
   */
  @NonNull
  public final URLImageView dsBrandPromoIcon;

  private ShpEsstoreListitemBrandPromotionItemBinding(@NonNull URLImageView rootView,
      @NonNull URLImageView dsBrandPromoIcon) {
    this.rootView = rootView;
    this.dsBrandPromoIcon = dsBrandPromoIcon;
  }

  @Override
  @NonNull
  public URLImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreListitemBrandPromotionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreListitemBrandPromotionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding to it happens below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shp_esstore_listitem_brand_promotion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreListitemBrandPromotionItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Passing a root of any other view type throws ClassCastException here.
    URLImageView dsBrandPromoIcon = (URLImageView) rootView;

    return new ShpEsstoreListitemBrandPromotionItemBinding((URLImageView) rootView, dsBrandPromoIcon
        );
  }
}
