/*
 * Binds a product template whose FrameLayout root holds one URLImageView, product_image1, which
 * bind finds by id and exposes as productImage1. The inflate overloads inflate the layout,
 * optionally attach it, then hand the root to bind, the only way to build an instance.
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

public final class ShpEsstoreProductTemplate1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final URLImageView productImage1;

  private ShpEsstoreProductTemplate1Binding(@NonNull FrameLayout rootView,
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
  public static ShpEsstoreProductTemplate1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreProductTemplate1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the template root is returned rather than the
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_esstore_product_template_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreProductTemplate1Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // With a single lookup, a missing product_image1 is the only failure and always the id named
    // in the message.
    missingId: {
      id = R.id.product_image1;
      URLImageView productImage1 = rootView.findViewById(id);
      if (productImage1 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ShpEsstoreProductTemplate1Binding((FrameLayout) rootView, productImage1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
