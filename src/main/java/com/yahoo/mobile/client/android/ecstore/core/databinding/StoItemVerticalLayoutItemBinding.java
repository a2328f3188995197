/*
 * Binds the sto_item_vertical_layout_item layout, a FrameLayout root with six text views and one
 * promotion image. inflate creates the view and passes its root to bind. bind looks up deal_price,
 * discount, price_and_discount_separator, price_up, product_name, promote_title and
 * promotion_image in that order. It stores all seven with the root in final fields, or throws
 * naming the first id that is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemVerticalLayoutItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dealPrice;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView priceAndDiscountSeparator;

  @NonNull
  public final TextView priceUp;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView promoteTitle;

  @NonNull
  public final ECSuperImageView promotionImage;

  private StoItemVerticalLayoutItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dealPrice, @NonNull TextView discount,
      @NonNull TextView priceAndDiscountSeparator, @NonNull TextView priceUp,
      @NonNull TextView productName, @NonNull TextView promoteTitle,
      @NonNull ECSuperImageView promotionImage) {
    this.rootView = rootView;
    this.dealPrice = dealPrice;
    this.discount = discount;
    this.priceAndDiscountSeparator = priceAndDiscountSeparator;
    this.priceUp = priceUp;
    this.productName = productName;
    this.promoteTitle = promoteTitle;
    this.promotionImage = promotionImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemVerticalLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemVerticalLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sto_item_vertical_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemVerticalLayoutItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      // The lookups run in this fixed order, so if price_up and promotion_image were both absent,
      // the exception would name price_up, the earlier check.
      id = R.id.deal_price;
      TextView dealPrice = rootView.findViewById(id);
      if (dealPrice == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = rootView.findViewById(id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.price_and_discount_separator;
      TextView priceAndDiscountSeparator = rootView.findViewById(id);
      if (priceAndDiscountSeparator == null) {
        break missingId;
      }

      id = R.id.price_up;
      TextView priceUp = rootView.findViewById(id);
      if (priceUp == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.promote_title;
      TextView promoteTitle = rootView.findViewById(id);
      if (promoteTitle == null) {
        break missingId;
      }

      id = R.id.promotion_image;
      ECSuperImageView promotionImage = rootView.findViewById(id);
      if (promotionImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new StoItemVerticalLayoutItemBinding((FrameLayout) rootView, dealPrice, discount,
          priceAndDiscountSeparator, priceUp, productName, promoteTitle, promotionImage);
    }
    // The message ends with the entry name, for example id/price_up, taken from the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
