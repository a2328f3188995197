/*
 * Wraps sto_item_product_gallery, whose root is itself a ProductGalleryLayout, so rootView and
 * productGalleryLayout refer to one instance. Both inflate overloads feed the inflated root to
 * bind, which needs no child lookups.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ProductGalleryLayout;

/**
 * Holds the views of R.layout.sto_item_product_gallery, whose root is productGalleryLayout itself.
 */
public final class StoItemProductGalleryBinding implements ViewBinding {
  @NonNull
  private final ProductGalleryLayout rootView;

  @NonNull
  public final ProductGalleryLayout productGalleryLayout;

  private StoItemProductGalleryBinding(@NonNull ProductGalleryLayout rootView, @NonNull ProductGalleryLayout productGalleryLayout) {
    this.rootView = rootView;
    this.productGalleryLayout = productGalleryLayout;
  }

  @Override
  @NonNull
  public ProductGalleryLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so there are no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The addView below does so only when attachToParent is true, and
    // then throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.sto_item_product_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductGalleryBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException named rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if a layout root of another type is passed in.
    ProductGalleryLayout productGalleryLayout = (ProductGalleryLayout) rootView;

    return new StoItemProductGalleryBinding((ProductGalleryLayout) rootView, productGalleryLayout);
  }
}
