/*
 * Binds the cart product row, a LinearLayout root with a delete image button, a product image, and
 * price, spec and title texts. The inflate overloads inflate the cart product layout and pass its
 * root to bind. bind looks up the five children in a fixed order and throws NullPointerException
 * for the first one absent, naming its resource. All references are final and reach the instance
 * only through the private constructor, so callers can use them without null checks.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

@SuppressWarnings("NullableProblems")
public final class StoItemCartProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cartItemDelete;

  @NonNull
  public final ECSuperImageView cartItemImage;

  @NonNull
  public final TextView cartItemPrice;

  @NonNull
  public final TextView cartItemSpec;

  @NonNull
  public final TextView cartItemTitle;

  private StoItemCartProductBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cartItemDelete, @NonNull ECSuperImageView cartItemImage,
      @NonNull TextView cartItemPrice, @NonNull TextView cartItemSpec,
      @NonNull TextView cartItemTitle) {
    this.rootView = rootView;
    this.cartItemDelete = cartItemDelete;
    this.cartItemImage = cartItemImage;
    this.cartItemPrice = cartItemPrice;
    this.cartItemSpec = cartItemSpec;
    this.cartItemTitle = cartItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemCartProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemCartProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Adding to it happens below and needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_cart_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("nullness")
  public static StoItemCartProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run delete, image, price, spec, title. This order decides which id the exception
      // names when more than one view is missing.
      id = R.id.cart_item_delete;
      ImageButton cartItemDelete = rootView.findViewById(id);
      if (cartItemDelete == null) {
        break missingId;
      }

      id = R.id.cart_item_image;
      ECSuperImageView cartItemImage = rootView.findViewById(id);
      if (cartItemImage == null) {
        break missingId;
      }

      // Example: a layout lacking both cart_item_price and cart_item_title breaks here with id set
      // to cart_item_price, and the title is never looked up.
      id = R.id.cart_item_price;
      TextView cartItemPrice = rootView.findViewById(id);
      if (cartItemPrice == null) {
        break missingId;
      }

      id = R.id.cart_item_spec;
      TextView cartItemSpec = rootView.findViewById(id);
      if (cartItemSpec == null) {
        break missingId;
      }

      id = R.id.cart_item_title;
      TextView cartItemTitle = rootView.findViewById(id);
      if (cartItemTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new StoItemCartProductBinding((LinearLayout) rootView, cartItemDelete, cartItemImage,
          cartItemPrice, cartItemSpec, cartItemTitle);
    }
    // The resource name of whichever id caused the break becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
