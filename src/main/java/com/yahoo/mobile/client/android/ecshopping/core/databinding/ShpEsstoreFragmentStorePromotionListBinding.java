/*
 * Inflates or wraps the store promotion list layout, whose root view is itself an ECRecyclerView,
 * and exposes that view. Both inflate overloads end in bind. Bind can also be called directly on a
 * view that already exists. Every path ends by casting the root and wrapping it, so callers reach
 * the list through storePromotionList or getRoot().
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;

public final class ShpEsstoreFragmentStorePromotionListBinding implements ViewBinding {
  @NonNull
  private final ECRecyclerView rootView;

  /**
   * Same object as rootView. The layout's root is the list, so bind casts one view and stores it
   * in both fields.
   */
  @NonNull
  public final ECRecyclerView storePromotionList;

  private ShpEsstoreFragmentStorePromotionListBinding(@NonNull ECRecyclerView rootView,
      @NonNull ECRecyclerView storePromotionList) {
    this.rootView = rootView;
    this.storePromotionList = storePromotionList;
  }

  @Override
  @NonNull
  public ECRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreFragmentStorePromotionListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreFragmentStorePromotionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the flag below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_esstore_fragment_store_promotion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreFragmentStorePromotionListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not an ECRecyclerView, such as the root of another layout, makes this cast
    // throw ClassCastException.
    ECRecyclerView storePromotionList = (ECRecyclerView) rootView;

    return new ShpEsstoreFragmentStorePromotionListBinding((ECRecyclerView) rootView,
        storePromotionList);
  }
}
