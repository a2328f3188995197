/*
 * Binds coupon product template 1, a FrameLayout root holding one URLImageView found by the id
 * product_image1. inflate produces the view tree from its layout and passes it to bind, which
 * checks that the image is present before building the holder.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpEsstoreCouponProductsTemplate1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final URLImageView productImage1;

  private ShpEsstoreCouponProductsTemplate1Binding(@NonNull FrameLayout rootView,
      @NonNull URLImageView productImage1) {
    this.rootView = rootView;
    this.productImage1 = productImage1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreCouponProductsTemplate1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreCouponProductsTemplate1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards only when asked; attachToParent true requires a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.shp_esstore_coupon_products_template_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreCouponProductsTemplate1Binding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.product_image1;
      URLImageView productImage1 = rootView.findViewById(id);
      if (productImage1 == null) {
        break missingId;
      }

      // A root that is not a FrameLayout reaches this cast only after the image lookup succeeds,
      // and then fails with ClassCastException.
      return new ShpEsstoreCouponProductsTemplate1Binding((FrameLayout) rootView, productImage1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
