/*
 * Binds the views of the shp_listitem_category_l2_sub_cateogry_preview layout into typed fields.
 * These are a header card with image, title and watch-all text, a LinearLayout product container,
 * and three product slots that each get their own
 * ShpListitemCategoryL2SubCateogryPreviewProductBinding. Both inflate overloads end in bind, which
 * finds each view by id under the root and only then calls the private constructor. A returned
 * instance therefore never holds a null view field. getRoot returns the root ConstraintLayout.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemCategoryL2SubCateogryPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView headerBg;

  @NonNull
  public final URLImageView headerImage;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerWatchAll;

  /**
   * Each product slot wraps a child view that bind passed to the product binding's own bind, so
   * that slot's inner views are found only inside its own subtree.
   */
  @NonNull
  public final ShpListitemCategoryL2SubCateogryPreviewProductBinding product1;

  @NonNull
  public final ShpListitemCategoryL2SubCateogryPreviewProductBinding product2;

  @NonNull
  public final ShpListitemCategoryL2SubCateogryPreviewProductBinding product3;

  @NonNull
  public final LinearLayout productContainer;

  private ShpListitemCategoryL2SubCateogryPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView headerBg, @NonNull URLImageView headerImage,
      @NonNull TextView headerTitle, @NonNull TextView headerWatchAll,
      @NonNull ShpListitemCategoryL2SubCateogryPreviewProductBinding product1,
      @NonNull ShpListitemCategoryL2SubCateogryPreviewProductBinding product2,
      @NonNull ShpListitemCategoryL2SubCateogryPreviewProductBinding product3,
      @NonNull LinearLayout productContainer) {
    this.rootView = rootView;
    this.headerBg = headerBg;
    this.headerImage = headerImage;
    this.headerTitle = headerTitle;
    this.headerWatchAll = headerWatchAll;
    this.product1 = product1;
    this.product2 = product2;
    this.product3 = product3;
    this.productContainer = productContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCategoryL2SubCateogryPreviewBinding inflate(@NonNull
      LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCategoryL2SubCateogryPreviewBinding inflate(@NonNull
      LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; attachment is done by
    // addView below. Passing false also makes the inflater return the layout's own root rather
    // than the parent, which bind needs. Passing attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.shp_listitem_category_l2_sub_cateogry_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCategoryL2SubCateogryPreviewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its ID.
    int id;
    // id holds the last id tried, so after a break it names the missing view. Lookups run in this
    // order, so if both header_title and product_container are absent, the message names
    // header_title.
    missingId: {
      id = R.id.header_bg;
      MaterialCardView headerBg = rootView.findViewById(id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.header_image;
      URLImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.header_watch_all;
      TextView headerWatchAll = rootView.findViewById(id);
      if (headerWatchAll == null) {
        break missingId;
      }

      id = R.id.product_1;
      View product1 = rootView.findViewById(id);
      if (product1 == null) {
        break missingId;
      }
      // The nested bind can itself throw for a view missing inside product_1, naming that inner
      // id, before product_2 and later views are checked.
      ShpListitemCategoryL2SubCateogryPreviewProductBinding binding_product1 = ShpListitemCategoryL2SubCateogryPreviewProductBinding.bind(product1);

      id = R.id.product_2;
      View product2 = rootView.findViewById(id);
      if (product2 == null) {
        break missingId;
      }
      ShpListitemCategoryL2SubCateogryPreviewProductBinding binding_product2 = ShpListitemCategoryL2SubCateogryPreviewProductBinding.bind(product2);

      id = R.id.product_3;
      View product3 = rootView.findViewById(id);
      if (product3 == null) {
        break missingId;
      }
      ShpListitemCategoryL2SubCateogryPreviewProductBinding binding_product3 = ShpListitemCategoryL2SubCateogryPreviewProductBinding.bind(product3);

      id = R.id.product_container;
      LinearLayout productContainer = rootView.findViewById(id);
      if (productContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every lookup succeeded.
      return new ShpListitemCategoryL2SubCateogryPreviewBinding((ConstraintLayout) rootView,
          headerBg, headerImage, headerTitle, headerWatchAll, binding_product1, binding_product2,
          binding_product3, productContainer);
    }
    // Reached only by a break; getResourceName turns the int id into its package:type/entry name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
