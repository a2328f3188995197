/*
 * Binds the sto_ratable_product_info layout, whose root is a LinearLayout, to one
 * ECSuperImageView, five TextViews and one StoreNameRow. inflate creates the view detached and
 * then hands it to bind. bind looks up all seven IDs in a fixed order across the whole subtree
 * under the root and builds the binding only when every one resolves. A missing view stops the
 * sequence and makes bind throw, so callers never hold a binding with an unset field.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoreNameRow;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoRatableProductInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ECSuperImageView productImage;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView ratingState;

  @NonNull
  public final TextView storeName;

  /**
   * Both this field and storeName are found by searching from the layout root, not from each
   * other. The store_name view may therefore sit inside this container or anywhere else in the
   * layout.
   */
  @NonNull
  public final StoreNameRow storeNameContainer;

  @NonNull
  public final TextView storeRating;

  private StoRatableProductInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ECSuperImageView productImage, @NonNull TextView productPrice,
      @NonNull TextView productTitle, @NonNull TextView ratingState, @NonNull TextView storeName,
      @NonNull StoreNameRow storeNameContainer, @NonNull TextView storeRating) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.ratingState = ratingState;
    this.storeName = storeName;
    this.storeNameContainer = storeNameContainer;
    this.storeRating = storeRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoRatableProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoRatableProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. Attaching is done afterwards, so the return
    // value is always this layout's root. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.sto_ratable_product_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoRatableProductInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.product_image;
      ECSuperImageView productImage = rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = rootView.findViewById(id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.rating_state;
      TextView ratingState = rootView.findViewById(id);
      if (ratingState == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_name_container;
      StoreNameRow storeNameContainer = rootView.findViewById(id);
      if (storeNameContainer == null) {
        break missingId;
      }

      id = R.id.store_rating;
      TextView storeRating = rootView.findViewById(id);
      if (storeRating == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; binding a different view type throws
      // ClassCastException after all lookups succeed.
      return new StoRatableProductInfoBinding((LinearLayout) rootView, productImage, productPrice,
          productTitle, ratingState, storeName, storeNameContainer, storeRating);
    }
    // Only the first failed lookup is reported. For example, with rating_state and store_rating
    // both missing, the message names rating_state, since it comes earlier in the order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
