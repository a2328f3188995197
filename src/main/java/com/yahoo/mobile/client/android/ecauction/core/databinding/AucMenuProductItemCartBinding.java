/*
 * Binds the cart menu item layout: a RelativeLayout root containing a cart ImageView and a
 * BadgeView. inflate creates the layout, adds it to a parent only when asked, and passes the new
 * view to bind. bind resolves both children by ID and either returns the binding or throws naming
 * the missing one.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.BadgeView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucMenuProductItemCartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView productItemBtnShoppingCart;

  /**
   * This field is typed as BadgeView, so the view with this ID in the layout must be that class or
   * a subclass, or the cast in bind throws.
   */
  @NonNull
  public final BadgeView tvProductFooterBadge;

  private AucMenuProductItemCartBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView productItemBtnShoppingCart, @NonNull BadgeView tvProductFooterBadge) {
    this.rootView = rootView;
    this.productItemBtnShoppingCart = productItemBtnShoppingCart;
    this.tvProductFooterBadge = tvProductFooterBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMenuProductItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMenuProductItemCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_menu_product_item_cart, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMenuProductItemCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.product_item_btn_shopping_cart;
      ImageView productItemBtnShoppingCart = (ImageView) rootView.findViewById(id);
      if (productItemBtnShoppingCart == null) {
        break missingId;
      }

      // This is checked only after the cart button has been found, so a missing badge alone
      // produces a message naming tv_product_footer_badge.
      id = R.id.tv_product_footer_badge;
      BadgeView tvProductFooterBadge = (BadgeView) rootView.findViewById(id);
      if (tvProductFooterBadge == null) {
        break missingId;
      }

      // rootView itself is cast to RelativeLayout, which must match the layout's top element.
      return new AucMenuProductItemCartBinding((RelativeLayout) rootView,
          productItemBtnShoppingCart, tvProductFooterBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
