/*
 * Binds a product template with a FrameLayout root and two URLImageViews, product_image1 and
 * product_image2, exposed as final fields. Either inflate overload inflates the layout, attaches
 * it on request and calls bind. bind resolves both images by id or throws a NullPointerException
 * naming the first one missing.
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

public final class ShpEsstoreProductTemplate2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final URLImageView productImage1;

  @NonNull
  public final URLImageView productImage2;

  private ShpEsstoreProductTemplate2Binding(@NonNull FrameLayout rootView,
      @NonNull URLImageView productImage1, @NonNull URLImageView productImage2) {
    this.rootView = rootView;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreProductTemplate2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreProductTemplate2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the template root rather than the parent; addView below needs parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_esstore_product_template_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreProductTemplate2Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Lookup order decides the message: if both images are missing it names product_image1, and if
    // only the second is missing it names product_image2.
    missingId: {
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

      // Casts the root, so a layout whose root is not a FrameLayout throws ClassCastException
      // here.
      return new ShpEsstoreProductTemplate2Binding((FrameLayout) rootView, productImage1,
          productImage2);
    }
    // The message ends with the entry, as in ...:id/product_image2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
