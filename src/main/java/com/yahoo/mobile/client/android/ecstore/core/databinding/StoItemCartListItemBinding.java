/*
 * Binds the cart list item, a FrameLayout root holding an item count text and a store name text.
 * Both inflate methods end in bind, which finds cart_item_count and then cart_store_name. It
 * throws NullPointerException naming the first missing id. The private constructor is reached only
 * after both lookups succeed.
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

@SuppressWarnings("NullableProblems")
public final class StoItemCartListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cartItemCount;

  @NonNull
  public final TextView cartStoreName;

  private StoItemCartListItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cartItemCount, @NonNull TextView cartStoreName) {
    this.rootView = rootView;
    this.cartItemCount = cartItemCount;
    this.cartStoreName = cartStoreName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemCartListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemCartListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. With attachToParent true the root is added by addView
    // afterwards, and a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.sto_item_cart_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("nullness")
  public static StoItemCartListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cart_item_count;
      TextView cartItemCount = rootView.findViewById(id);
      if (cartItemCount == null) {
        break missingId;
      }

      id = R.id.cart_store_name;
      // Tried only once cart_item_count exists. If this lookup fails, id still holds
      // cart_store_name for the message.
      TextView cartStoreName = rootView.findViewById(id);
      if (cartStoreName == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new StoItemCartListItemBinding((FrameLayout) rootView, cartItemCount, cartStoreName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
