/*
 * Binds the views of the recent products card layout to typed fields, so callers reach the price,
 * image, tag and title views without repeated lookups. The one-argument inflate passes no parent
 * to the three-argument form. That form inflates the layout and hands its root to bind. bind looks
 * up each child by id in a fixed order and either builds the binding or throws, naming the first
 * id it could not find. All fields are final and set once in the private constructor.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoRecentProductsViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView lowestPrice;

  @NonNull
  public final TextView lowestPriceUp;

  @NonNull
  public final ECSuperImageView productImage;

  @NonNull
  public final TextView productPromotionTag;

  @NonNull
  public final TextView productTitle;

  private StoRecentProductsViewBinding(@NonNull CardView rootView, @NonNull TextView lowestPrice,
      @NonNull TextView lowestPriceUp, @NonNull ECSuperImageView productImage,
      @NonNull TextView productPromotionTag, @NonNull TextView productTitle) {
    this.rootView = rootView;
    this.lowestPrice = lowestPrice;
    this.lowestPriceUp = lowestPriceUp;
    this.productImage = productImage;
    this.productPromotionTag = productPromotionTag;
    this.productTitle = productTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoRecentProductsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent, and the false flag
    // keeps the addView branch from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoRecentProductsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, but parent still supplies layout params;
    // attaching is done by hand below, so parent must be non-null whenever attachToParent is true
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.sto_recent_products_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoRecentProductsViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lowest_price;
      TextView lowestPrice = rootView.findViewById(id);
      if (lowestPrice == null) {
        break missingId;
      }

      id = R.id.lowest_price_up;
      TextView lowestPriceUp = rootView.findViewById(id);
      if (lowestPriceUp == null) {
        break missingId;
      }

      id = R.id.product_image;
      ECSuperImageView productImage = rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_promotion_tag;
      TextView productPromotionTag = rootView.findViewById(id);
      if (productPromotionTag == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      // The cast needs the given root to be a CardView; any other root type fails here with
      // ClassCastException, after all five lookups have succeeded.
      return new StoRecentProductsViewBinding((CardView) rootView, lowestPrice, lowestPriceUp,
          productImage, productPromotionTag, productTitle);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message shows which view the layout lacks rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
