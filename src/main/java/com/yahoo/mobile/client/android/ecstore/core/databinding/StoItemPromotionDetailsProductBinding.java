/*
 * Binds the promotion details product row to typed fields. The row is a LinearLayout holding the
 * product image, name, price, web price, cart count, and add-to-cart and remove-from-cart images.
 * inflate creates the layout and hands its root to bind, and bind can also wrap a view that is
 * already inflated. bind looks up seven child ids in order, then either returns a binding holding
 * all of them or throws naming the first id that was not found.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemPromotionDetailsProductBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to LinearLayout, so the layout must have a
   * LinearLayout at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView promotionProductAddToCart;

  @NonNull
  public final TextView promotionProductCartCount;

  @NonNull
  public final ECSuperImageView promotionProductImage;

  @NonNull
  public final TextView promotionProductName;

  @NonNull
  public final TextView promotionProductPrice;

  @NonNull
  public final ImageView promotionProductRemoveFromCart;

  @NonNull
  public final TextView promotionProductWebPrice;

  /**
   * Called only from bind once every child has been found, so no field is null.
   */
  private StoItemPromotionDetailsProductBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView promotionProductAddToCart, @NonNull TextView promotionProductCartCount,
      @NonNull ECSuperImageView promotionProductImage, @NonNull TextView promotionProductName,
      @NonNull TextView promotionProductPrice, @NonNull ImageView promotionProductRemoveFromCart,
      @NonNull TextView promotionProductWebPrice) {
    this.rootView = rootView;
    this.promotionProductAddToCart = promotionProductAddToCart;
    this.promotionProductCartCount = promotionProductCartCount;
    this.promotionProductImage = promotionProductImage;
    this.promotionProductName = promotionProductName;
    this.promotionProductPrice = promotionProductPrice;
    this.promotionProductRemoveFromCart = promotionProductRemoveFromCart;
    this.promotionProductWebPrice = promotionProductWebPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without parent layout params; the caller must add getRoot() to
   * a container.
   */
  @NonNull
  public static StoItemPromotionDetailsProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static StoItemPromotionDetailsProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the row's own root instead of parent, while
    // parent still supplies layout params; attaching happens just below.
    View root = inflater.inflate(R.layout.sto_item_promotion_details_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemPromotionDetailsProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Checks run in this order. If both the add-to-cart image and the web price are absent, the
      // error names promotion_product_add_to_cart.
      id = R.id.promotion_product_add_to_cart;
      ImageView promotionProductAddToCart = rootView.findViewById(id);
      if (promotionProductAddToCart == null) {
        break missingId;
      }

      id = R.id.promotion_product_cart_count;
      TextView promotionProductCartCount = rootView.findViewById(id);
      if (promotionProductCartCount == null) {
        break missingId;
      }

      id = R.id.promotion_product_image;
      ECSuperImageView promotionProductImage = rootView.findViewById(id);
      if (promotionProductImage == null) {
        break missingId;
      }

      id = R.id.promotion_product_name;
      TextView promotionProductName = rootView.findViewById(id);
      if (promotionProductName == null) {
        break missingId;
      }

      id = R.id.promotion_product_price;
      TextView promotionProductPrice = rootView.findViewById(id);
      if (promotionProductPrice == null) {
        break missingId;
      }

      id = R.id.promotion_product_remove_from_cart;
      ImageView promotionProductRemoveFromCart = rootView.findViewById(id);
      if (promotionProductRemoveFromCart == null) {
        break missingId;
      }

      id = R.id.promotion_product_web_price;
      TextView promotionProductWebPrice = rootView.findViewById(id);
      if (promotionProductWebPrice == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new StoItemPromotionDetailsProductBinding((LinearLayout) rootView,
          promotionProductAddToCart, promotionProductCartCount, promotionProductImage,
          promotionProductName, promotionProductPrice, promotionProductRemoveFromCart,
          promotionProductWebPrice);
    }
    // Runs only after a break, with id set to the lookup that failed, and converts that id to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
