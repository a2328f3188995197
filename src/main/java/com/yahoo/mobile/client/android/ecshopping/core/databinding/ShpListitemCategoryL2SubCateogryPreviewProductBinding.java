/*
 * Binds one product tile of the category preview: a square image, a title, a current price and a
 * strikeout market price under a ConstraintLayout root. inflate builds the view from
 * shp_listitem_category_l2_sub_cateogry_preview_product and hands it to bind. The preview binding
 * instead calls bind directly on each of its three product slot views. bind returns an instance
 * only once all four views are found.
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
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.StrikeoutTextView;

public final class ShpListitemCategoryL2SubCateogryPreviewProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentPrice;

  @NonNull
  public final SquareImageView image;

  @NonNull
  public final StrikeoutTextView marketPrice;

  @NonNull
  public final TextView title;

  private ShpListitemCategoryL2SubCateogryPreviewProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentPrice, @NonNull SquareImageView image,
      @NonNull StrikeoutTextView marketPrice, @NonNull TextView title) {
    this.rootView = rootView;
    this.currentPrice = currentPrice;
    this.image = image;
    this.marketPrice = marketPrice;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCategoryL2SubCateogryPreviewProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCategoryL2SubCateogryPreviewProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the inflater returns the tile's own root; a true
    // attachToParent requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.shp_listitem_category_l2_sub_cateogry_preview_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCategoryL2SubCateogryPreviewProductBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its ID.
    int id;
    // findViewById searches only rootView and its descendants, so each of the three slots passed
    // in by the preview binding resolves its own image and title even though they share these ids.
    missingId: {
      id = R.id.current_price;
      TextView currentPrice = rootView.findViewById(id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.image;
      SquareImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.market_price;
      StrikeoutTextView marketPrice = rootView.findViewById(id);
      if (marketPrice == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout; in the preview layout that is each product
      // slot view, or this cast throws ClassCastException.
      return new ShpListitemCategoryL2SubCateogryPreviewProductBinding((ConstraintLayout) rootView,
          currentPrice, image, marketPrice, title);
    }
    // Reached only by a break; id then holds the first of current_price, image, market_price and
    // title that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
