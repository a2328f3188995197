/*
 * Wraps the brand promo item layout, whose root is a DsBrandPromoView with no child views bound.
 * The inflate overloads inflate the layout and pass the root to bind, which only checks the root
 * and casts it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsBrandPromoView;

/**
 * Holds the views of R.layout.sto_item_ds_brand_promo.
 */
public final class StoItemDsBrandPromoBinding implements ViewBinding {
  @NonNull
  private final DsBrandPromoView rootView;

  private StoItemDsBrandPromoBinding(@NonNull DsBrandPromoView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DsBrandPromoView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsBrandPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsBrandPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned view is the layout root itself. Parent supplies
    // layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_ds_brand_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsBrandPromoBinding bind(@NonNull View rootView) {
    // The annotation does not block null at runtime, so a null root fails here with the message
    // "rootView" rather than at a later use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DsBrandPromoView throws ClassCastException.
    return new StoItemDsBrandPromoBinding((DsBrandPromoView) rootView);
  }
}
