/*
 * Binds a four-image product template: a FrameLayout root whose URLImageViews product_image1 to
 * product_image4 become public final fields. Both inflate overloads inflate the layout, attach it
 * only if asked, and pass the root to bind, the only builder because the constructor is private.
 * bind resolves the four ids in order and throws a NullPointerException naming the first one
 * missing, so an instance never holds a null view.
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

public final class ShpEsstoreProductTemplate4Binding implements ViewBinding {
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

  private ShpEsstoreProductTemplate4Binding(@NonNull FrameLayout rootView,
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
  public static ShpEsstoreProductTemplate4Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreProductTemplate4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the template root itself with the parent's
    // layout params; attaching is manual, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.shp_esstore_product_template_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreProductTemplate4Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Only the first missing image is reported; for example, if only product_image4 is absent,
    // three lookups succeed and the message names product_image4.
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

      // Throws ClassCastException if the inflated root is not a FrameLayout.
      return new ShpEsstoreProductTemplate4Binding((FrameLayout) rootView, productImage1,
          productImage2, productImage3, productImage4);
    }
    // getResourceName returns the package:type/entry form, so the message ends like
    // ...:id/product_image4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
