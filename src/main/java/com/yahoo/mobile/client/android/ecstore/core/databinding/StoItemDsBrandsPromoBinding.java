/*
 * Wraps the brands promo item layout and exposes only its DsBrandPromoLayout root. The inflate
 * overloads inflate that layout and pass the result to bind, which validates and casts the root
 * without looking up any child.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsBrandPromoLayout;

/**
 * Holds the views of R.layout.sto_item_ds_brands_promo.
 */
public final class StoItemDsBrandsPromoBinding implements ViewBinding {
  @NonNull
  private final DsBrandPromoLayout rootView;

  private StoItemDsBrandsPromoBinding(@NonNull DsBrandPromoLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DsBrandPromoLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsBrandsPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsBrandsPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the result the layout root. Parent provides layout params
    // and must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.sto_item_ds_brands_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsBrandsPromoBinding bind(@NonNull View rootView) {
    // This explicit null check gives a clear "rootView" failure, because the annotation does not
    // stop null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type than DsBrandPromoLayout throws ClassCastException.
    return new StoItemDsBrandsPromoBinding((DsBrandPromoLayout) rootView);
  }
}
