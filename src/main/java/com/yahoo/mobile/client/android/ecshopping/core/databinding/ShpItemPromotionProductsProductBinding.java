/*
 * Binds the product card used in a promotion list. inflate creates the card and hands it to bind.
 * bind looks up seven required views under the card in a fixed order: image container, pager,
 * pager indicator, original price, price, name and quantity picker. It stores them in final fields
 * next to the root. Lookup stops at the first missing id, so a returned object always has all
 * seven views.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.QuantityPickerUnfold;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.StrikeoutTextView;
import com.yahoo.mobile.client.android.ecshopping.ui.ViewPagerIndicator;

/**
 * Each field refers to a view inside the single tree under rootView, so these views share that
 * tree's lifecycle.
 */
public final class ShpItemPromotionProductsProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout buyFreeOneImageContainer;

  @NonNull
  public final SquareViewPager buyFreeOneImagePager;

  @NonNull
  public final ViewPagerIndicator buyFreeOneImagePagerIndicator;

  @NonNull
  public final StrikeoutTextView buyFreeOneOriginalPrice;

  @NonNull
  public final TextView buyFreeOnePrice;

  @NonNull
  public final TextView buyFreeOneProductName;

  @NonNull
  public final QuantityPickerUnfold buyFreeOneQuantityPicker;

  private ShpItemPromotionProductsProductBinding(@NonNull CardView rootView,
      @NonNull FrameLayout buyFreeOneImageContainer, @NonNull SquareViewPager buyFreeOneImagePager,
      @NonNull ViewPagerIndicator buyFreeOneImagePagerIndicator,
      @NonNull StrikeoutTextView buyFreeOneOriginalPrice, @NonNull TextView buyFreeOnePrice,
      @NonNull TextView buyFreeOneProductName, @NonNull QuantityPickerUnfold buyFreeOneQuantityPicker
      ) {
    this.rootView = rootView;
    this.buyFreeOneImageContainer = buyFreeOneImageContainer;
    this.buyFreeOneImagePager = buyFreeOneImagePager;
    this.buyFreeOneImagePagerIndicator = buyFreeOneImagePagerIndicator;
    this.buyFreeOneOriginalPrice = buyFreeOneOriginalPrice;
    this.buyFreeOnePrice = buyFreeOnePrice;
    this.buyFreeOneProductName = buyFreeOneProductName;
    this.buyFreeOneQuantityPicker = buyFreeOneQuantityPicker;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemPromotionProductsProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the card's layout_ attributes do not become LayoutParams, and the
    // caller must add the view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemPromotionProductsProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the card LayoutParams for that parent without
    // adding it yet. If attachToParent is true, the card is added afterwards and parent must be
    // non-null.
    View root = inflater.inflate(R.layout.shp_item_promotion_products_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemPromotionProductsProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if the container and pager are found but the indicator is not, id still holds
    // R.id.buy_free_one_image_pager_indicator at the break. That is the id reported, even if later
    // views are also missing.
    missingId: {
      id = R.id.buy_free_one_image_container;
      // findViewById searches the root and all its descendants. If an id appears more than once,
      // whichever match it returns first is the one bound.
      FrameLayout buyFreeOneImageContainer = rootView.findViewById(id);
      if (buyFreeOneImageContainer == null) {
        break missingId;
      }

      id = R.id.buy_free_one_image_pager;
      SquareViewPager buyFreeOneImagePager = rootView.findViewById(id);
      if (buyFreeOneImagePager == null) {
        break missingId;
      }

      id = R.id.buy_free_one_image_pager_indicator;
      ViewPagerIndicator buyFreeOneImagePagerIndicator = rootView.findViewById(id);
      if (buyFreeOneImagePagerIndicator == null) {
        break missingId;
      }

      id = R.id.buy_free_one_original_price;
      StrikeoutTextView buyFreeOneOriginalPrice = rootView.findViewById(id);
      if (buyFreeOneOriginalPrice == null) {
        break missingId;
      }

      id = R.id.buy_free_one_price;
      TextView buyFreeOnePrice = rootView.findViewById(id);
      if (buyFreeOnePrice == null) {
        break missingId;
      }

      id = R.id.buy_free_one_product_name;
      TextView buyFreeOneProductName = rootView.findViewById(id);
      if (buyFreeOneProductName == null) {
        break missingId;
      }

      id = R.id.buy_free_one_quantity_picker;
      QuantityPickerUnfold buyFreeOneQuantityPicker = rootView.findViewById(id);
      if (buyFreeOneQuantityPicker == null) {
        break missingId;
      }

      // The card's root must be a CardView, or this cast throws ClassCastException. It is reached
      // only after all seven lookups succeed.
      return new ShpItemPromotionProductsProductBinding((CardView) rootView,
          buyFreeOneImageContainer, buyFreeOneImagePager, buyFreeOneImagePagerIndicator,
          buyFreeOneOriginalPrice, buyFreeOnePrice, buyFreeOneProductName, buyFreeOneQuantityPicker
          );
    }
    // getResourceName gives the full package:type/entry name, so the message points straight at
    // the missing id in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
