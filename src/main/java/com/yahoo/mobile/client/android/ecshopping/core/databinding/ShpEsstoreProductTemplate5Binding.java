/*
 * Binds a five-image product template: a FrameLayout root holding a new_product_count TextView and
 * URLImageViews product_image1 to product_image5, all exposed as public final fields. The inflate
 * overloads inflate the layout, attach it only when asked, and pass the root to bind, which builds
 * the instance through the private constructor. bind looks up all six children in order and throws
 * a NullPointerException naming the first one not found, so a built binding never holds a null
 * child.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpEsstoreProductTemplate5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only text child, alongside the five images; bind checks it before any image.
   */
  @NonNull
  public final TextView newProductCount;

  @NonNull
  public final URLImageView productImage1;

  @NonNull
  public final URLImageView productImage2;

  @NonNull
  public final URLImageView productImage3;

  @NonNull
  public final URLImageView productImage4;

  @NonNull
  public final URLImageView productImage5;

  private ShpEsstoreProductTemplate5Binding(@NonNull FrameLayout rootView,
      @NonNull TextView newProductCount, @NonNull URLImageView productImage1,
      @NonNull URLImageView productImage2, @NonNull URLImageView productImage3,
      @NonNull URLImageView productImage4, @NonNull URLImageView productImage5) {
    this.rootView = rootView;
    this.newProductCount = newProductCount;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productImage3 = productImage3;
    this.productImage4 = productImage4;
    this.productImage5 = productImage5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreProductTemplate5Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreProductTemplate5Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the template root rather than the parent, with the parent's
    // layout params applied; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.shp_esstore_product_template_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreProductTemplate5Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The count text is looked up first, so a layout missing both it and product_image3 reports
    // new_product_count; id keeps the last id tried when the break lands at the throw.
    missingId: {
      id = R.id.new_product_count;
      TextView newProductCount = rootView.findViewById(id);
      if (newProductCount == null) {
        break missingId;
      }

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

      id = R.id.product_image5;
      URLImageView productImage5 = rootView.findViewById(id);
      if (productImage5 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ShpEsstoreProductTemplate5Binding((FrameLayout) rootView, newProductCount,
          productImage1, productImage2, productImage3, productImage4, productImage5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
