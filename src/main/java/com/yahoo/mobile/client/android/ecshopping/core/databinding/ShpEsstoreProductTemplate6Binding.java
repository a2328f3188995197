/*
 * Holds direct references to the views of one product layout: a root FrameLayout, a count TextView
 * and six URLImageView slots, so callers read fields instead of searching the view tree again.
 * Both inflate overloads build the tree and hand it to bind. bind looks up each child by id once,
 * in a fixed order, and stores the results in final fields. bind can also be called alone on a
 * tree inflated elsewhere; it throws a NullPointerException naming the first id it cannot find.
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

public final class ShpEsstoreProductTemplate6Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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

  @NonNull
  public final URLImageView productImage6;

  /**
   * Private, so instances come only from bind, which has already checked every reference for null.
   */
  private ShpEsstoreProductTemplate6Binding(@NonNull FrameLayout rootView,
      @NonNull TextView newProductCount, @NonNull URLImageView productImage1,
      @NonNull URLImageView productImage2, @NonNull URLImageView productImage3,
      @NonNull URLImageView productImage4, @NonNull URLImageView productImage5,
      @NonNull URLImageView productImage6) {
    this.rootView = rootView;
    this.newProductCount = newProductCount;
    this.productImage1 = productImage1;
    this.productImage2 = productImage2;
    this.productImage3 = productImage3;
    this.productImage4 = productImage4;
    this.productImage5 = productImage5;
    this.productImage6 = productImage6;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreProductTemplate6Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params for the root, and
    // the view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreProductTemplate6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot false lets the inflater build the root's layout
    // params from the parent's type without adding it. Attaching is done on the next lines, so
    // bind always receives the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.shp_esstore_product_template_6, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreProductTemplate6Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // id is set before each search, so after a break it names the view that was absent. Searching
    // stops at the first miss: with product_image3 and product_image5 both absent, only
    // product_image3 is reported.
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

      id = R.id.product_image6;
      URLImageView productImage6 = rootView.findViewById(id);
      if (productImage6 == null) {
        break missingId;
      }

      // The cast assumes the bound tree's root is a FrameLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new ShpEsstoreProductTemplate6Binding((FrameLayout) rootView, newProductCount,
          productImage1, productImage2, productImage3, productImage4, productImage5, productImage6);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException instead if
    // these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
