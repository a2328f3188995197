/*
 * Wraps one repurchase product row from the shp_listitem_repurchase_product_item layout: the
 * add-to-cart control, the product image and the price text. Either inflate overload creates the
 * view tree and defers to bind, which looks up the three views in declaration order and stops at
 * the first absent one. The fields are final, so a binding keeps pointing at the same views, plus
 * its ConstraintLayout root, for its whole life.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartView;

public final class ShpListitemRepurchaseProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddToCartView repurchaseAddToCart;

  @NonNull
  public final URLImageView repurchaseImage;

  @NonNull
  public final TextView repurchasePrice;

  private ShpListitemRepurchaseProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddToCartView repurchaseAddToCart, @NonNull URLImageView repurchaseImage,
      @NonNull TextView repurchasePrice) {
    this.rootView = rootView;
    this.repurchaseAddToCart = repurchaseAddToCart;
    this.repurchaseImage = repurchaseImage;
    this.repurchasePrice = repurchasePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemRepurchaseProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemRepurchaseProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, then added with addView. With
    // attachToRoot set to true, inflate would return the parent, and bind would wrap the parent
    // instead of this root.
    View root = inflater.inflate(R.layout.shp_listitem_repurchase_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemRepurchaseProductItemBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches rootView and its descendants, so each view may sit at any depth under
    // the root.
    missingId: {
      id = R.id.repurchase_add_to_cart;
      AddToCartView repurchaseAddToCart = rootView.findViewById(id);
      if (repurchaseAddToCart == null) {
        break missingId;
      }

      id = R.id.repurchase_image;
      URLImageView repurchaseImage = rootView.findViewById(id);
      if (repurchaseImage == null) {
        break missingId;
      }

      id = R.id.repurchase_price;
      TextView repurchasePrice = rootView.findViewById(id);
      if (repurchasePrice == null) {
        break missingId;
      }

      return new ShpListitemRepurchaseProductItemBinding((ConstraintLayout) rootView,
          repurchaseAddToCart, repurchaseImage, repurchasePrice);
    }
    // Reached only through a break. A missing view is reported as a NullPointerException carrying
    // the full resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
