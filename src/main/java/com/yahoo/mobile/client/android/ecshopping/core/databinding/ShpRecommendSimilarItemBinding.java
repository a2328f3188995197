/*
 * Binds one similar-product recommendation item: a ConstraintLayout root that holds a price text
 * and a URLImageView. inflate builds the tree, can attach it to a parent, and passes it to bind.
 * bind looks up both children by id and throws an error that names the first one missing.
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

public final class ShpRecommendSimilarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root layout under a second name; it and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout itemSimilarProductLayout;

  @NonNull
  public final TextView pagerItemProductPrice;

  @NonNull
  public final URLImageView pagerItemRecommendImg;

  private ShpRecommendSimilarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemSimilarProductLayout, @NonNull TextView pagerItemProductPrice,
      @NonNull URLImageView pagerItemRecommendImg) {
    this.rootView = rootView;
    this.itemSimilarProductLayout = itemSimilarProductLayout;
    this.pagerItemProductPrice = pagerItemProductPrice;
    this.pagerItemRecommendImg = pagerItemRecommendImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpRecommendSimilarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpRecommendSimilarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as from the one-argument inflate, the root gets no layout parameters
    // from a parent, and attaching is left to addView below.
    View root = inflater.inflate(R.layout.shp_recommend_similar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpRecommendSimilarItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // No lookup is needed for the item layout, but the cast still throws ClassCastException
      // before any id check if the root is not a ConstraintLayout.
      ConstraintLayout itemSimilarProductLayout = (ConstraintLayout) rootView;

      id = R.id.pager_item_product_price;
      TextView pagerItemProductPrice = rootView.findViewById(id);
      if (pagerItemProductPrice == null) {
        break missingId;
      }

      id = R.id.pager_item_recommend_img;
      URLImageView pagerItemRecommendImg = rootView.findViewById(id);
      if (pagerItemRecommendImg == null) {
        break missingId;
      }

      return new ShpRecommendSimilarItemBinding((ConstraintLayout) rootView,
          itemSimilarProductLayout, pagerItemProductPrice, pagerItemRecommendImg);
    }
    // Reached only through break; id then names pager_item_product_price or
    // pager_item_recommend_img, whichever was looked up first and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
