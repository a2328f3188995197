/*
 * Holds the combo pack promotion image item: a LinearLayout root with four required views, the
 * SquareViewPager images and the TextViews title, price and discount_info. inflate builds the tree
 * and hands its root to bind. bind looks the four up in that order and stops at the first absent
 * one, throwing with its name. Otherwise it keeps all four in final fields.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareViewPager;

public final class ShpListitemProductitemComboPackPromotionImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SquareViewPager images;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView discountInfo;

  private ShpListitemProductitemComboPackPromotionImageBinding(@NonNull LinearLayout rootView, @NonNull SquareViewPager images, @NonNull TextView title, @NonNull TextView price, @NonNull TextView discountInfo) {
    this.rootView = rootView;
    this.images = images;
    this.title = title;
    this.price = price;
    this.discountInfo = discountInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemComboPackPromotionImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemComboPackPromotionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the item root rather than the parent, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_combo_pack_promotion_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemComboPackPromotionImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id on the view that failed. With images,
    // title and price found and discount_info absent, id is R.id.discount_info, and the message
    // names it.
    missingId: {
      id = R.id.images;
      SquareViewPager images = rootView.findViewById(id);
      if (images == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.discount_info;
      TextView discountInfo = rootView.findViewById(id);
      if (discountInfo == null) {
        break missingId;
      }

      // Reached only with all four views non-null. The root must be a LinearLayout.
      return new ShpListitemProductitemComboPackPromotionImageBinding((LinearLayout) rootView, images, title, price, discountInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
