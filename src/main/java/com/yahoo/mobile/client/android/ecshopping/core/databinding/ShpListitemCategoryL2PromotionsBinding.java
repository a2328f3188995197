/*
 * Holds the category L2 promotions layout: a FrameLayout root and a required ECViewPager with id
 * view_pager. inflate builds the tree and hands its root to bind, which looks the pager up, casts
 * the root and keeps both.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemCategoryL2PromotionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECViewPager viewPager;

  private ShpListitemCategoryL2PromotionsBinding(@NonNull FrameLayout rootView, @NonNull ECViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCategoryL2PromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCategoryL2PromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only its layout params. With attachToRoot false, the returned view is the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.shp_listitem_category_l2_promotions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCategoryL2PromotionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_pager;
      // The assignment to ECViewPager compiles because findViewById is generic. A view of another
      // class under this id throws ClassCastException here.
      ECViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ShpListitemCategoryL2PromotionsBinding((FrameLayout) rootView, viewPager);
    }
    // The message gives the resource name of view_pager, the only id looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
