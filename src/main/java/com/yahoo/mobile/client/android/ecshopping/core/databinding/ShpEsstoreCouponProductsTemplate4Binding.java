/*
 * Binds coupon product template 4, a FrameLayout root with four URLImageView slots found by the
 * ids product_image1 to product_image4. inflate builds the tree and calls bind, which looks the
 * slots up in numeric order. The holder is built only when all four are present; otherwise bind
 * throws and names one id.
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

public final class ShpEsstoreCouponProductsTemplate4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final URLImageView productImage1;

  @NonNull
  public final URLImageView productImage2;

  @NonNull
  public final URLImageView productImage3;

  @NonNull
  public final URLImageView productImage4;

  private ShpEsstoreCouponProductsTemplate4Binding(@NonNull FrameLayout rootView,
      @NonNull URLImageView productImage1, @NonNull URLImageView productImage2,
      @NonNull URLImageView productImage3, @NonNull URLImageView productImage4) {
    this.rootView = rootView;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productImage3 = productImage3;
    this.productImage4 = productImage4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreCouponProductsTemplate4Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreCouponProductsTemplate4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given; the root is added to it only below, and
    // only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_esstore_coupon_products_template_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreCouponProductsTemplate4Binding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run from 1 to 4 and id is reassigned before each one, so the error reports the
      // lowest-numbered missing slot: with slots 2 and 4 missing, the message names
      // product_image2.
      id = R.id.product_image1;
      URLImageView productImage1 = rootView.findViewById(id);
      if (productImage1 == null) {
        break missingId;
      }

      id = R.id.product_image2;
      URLImageView productImage2 = rootView.findViewById(id);
      if (productImage2 == null) {
        break missingId;
      }

      id = R.id.product_image3;
      URLImageView productImage3 = rootView.findViewById(id);
      if (productImage3 == null) {
        break missingId;
      }

      id = R.id.product_image4;
      URLImageView productImage4 = rootView.findViewById(id);
      if (productImage4 == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only once all four lookups have passed.
      return new ShpEsstoreCouponProductsTemplate4Binding((FrameLayout) rootView, productImage1,
          productImage2, productImage3, productImage4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
