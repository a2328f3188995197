/*
 * Holds the big-promotion channel-entry layout, whose root is a URLImageView. bind stores that
 * single view twice, once as the root and once as dsChannelEntryBigPromotionImg, so both fields
 * refer to the same object. The inflate overloads build the view and pass it to bind, which
 * rejects null and casts it.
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

public final class ShpListitemDealsChannelEntryBigPromotionBinding implements ViewBinding {
  @NonNull
  private final URLImageView rootView;

  /**
   * Same instance as rootView; changing one changes the other.
   */
  @NonNull
  public final URLImageView dsChannelEntryBigPromotionImg;

  private ShpListitemDealsChannelEntryBigPromotionBinding(@NonNull URLImageView rootView,
      @NonNull URLImageView dsChannelEntryBigPromotionImg) {
    this.rootView = rootView;
    this.dsChannelEntryBigPromotionImg = dsChannelEntryBigPromotionImg;
  }

  @Override
  @NonNull
  public URLImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsChannelEntryBigPromotionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching; the image view is returned standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsChannelEntryBigPromotionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true, the add below needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_deals_channel_entry_big_promotion, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsChannelEntryBigPromotionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the layout's root is the image itself. A root of any other
    // type throws ClassCastException here.
    URLImageView dsChannelEntryBigPromotionImg = (URLImageView) rootView;

    return new ShpListitemDealsChannelEntryBigPromotionBinding((URLImageView) rootView,
        dsChannelEntryBigPromotionImg);
  }
}
