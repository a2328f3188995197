/*
 * Binds a three-image product template: a FrameLayout root holding URLImageViews product_image1
 * through product_image3, each kept in a public final field. The inflate overloads inflate the
 * layout, attach it only on request and delegate to bind. bind is the only route to an instance,
 * since the constructor is private. It stops at the first image it cannot find and throws a
 * NullPointerException naming that id.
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

public final class ShpEsstoreProductTemplate3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final URLImageView productImage1;

  @NonNull
  public final URLImageView productImage2;

  @NonNull
  public final URLImageView productImage3;

  private ShpEsstoreProductTemplate3Binding(@NonNull FrameLayout rootView,
      @NonNull URLImageView productImage1, @NonNull URLImageView productImage2,
      @NonNull URLImageView productImage3) {
    this.rootView = rootView;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productImage3 = productImage3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreProductTemplate3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreProductTemplate3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the template root, sized by the parent's layout
    // params; attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.shp_esstore_product_template_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreProductTemplate3Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Images are checked 1, 2, 3; if product_image2 and product_image3 are both missing, id is
    // R.id.product_image2 when the break reaches the throw, and product_image3 is never looked up.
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

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ShpEsstoreProductTemplate3Binding((FrameLayout) rootView, productImage1,
          productImage2, productImage3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
