/*
 * Wraps the brand main promo item layout, whose single bound view is its DsBrandMainPromoView
 * root. Both inflate overloads end in bind, which performs no id lookups and only checks and casts
 * the root.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsBrandMainPromoView;

/**
 * Holds the views of R.layout.sto_item_ds_brandmain_promo.
 */
public final class StoItemDsBrandmainPromoBinding implements ViewBinding {
  @NonNull
  private final DsBrandMainPromoView rootView;

  private StoItemDsBrandmainPromoBinding(@NonNull DsBrandMainPromoView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DsBrandMainPromoView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsBrandmainPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsBrandmainPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the method returns the inflated root, not parent. Parent only
    // lends layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_ds_brandmain_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsBrandmainPromoBinding bind(@NonNull View rootView) {
    // A null root is rejected at once with the message "rootView", because the NonNull annotation
    // is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a DsBrandMainPromoView root, and any other type throws ClassCastException.
    return new StoItemDsBrandmainPromoBinding((DsBrandMainPromoView) rootView);
  }
}
