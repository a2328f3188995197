/*
 * Binds the shopping-cart menu item: a root FrameLayout holding a BadgeView for the cart count and
 * an ImageView for the cart icon. Both inflate overloads end in bind, which resolves the two
 * children once by id and throws a NullPointerException naming the first id it cannot find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.BadgeView;

public final class ShpMenuItemPageShoppingCartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is typed as BadgeView; a view of another type under menu_shopping_cart_count makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final BadgeView menuShoppingCartCount;

  @NonNull
  public final ImageView menuShoppingCartIcon;

  private ShpMenuItemPageShoppingCartBinding(@NonNull FrameLayout rootView,
      @NonNull BadgeView menuShoppingCartCount, @NonNull ImageView menuShoppingCartIcon) {
    this.rootView = rootView;
    this.menuShoppingCartCount = menuShoppingCartCount;
    this.menuShoppingCartIcon = menuShoppingCartIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpMenuItemPageShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpMenuItemPageShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. addView below does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_menu_item_page_shopping_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpMenuItemPageShoppingCartBinding bind(@NonNull View rootView) {
    // When a view is missing, `id` holds the id of the one that was not found.
    int id;
    missingId: {
      // The count badge is looked up before the icon, so if both are absent only
      // menu_shopping_cart_count is named.
      id = R.id.menu_shopping_cart_count;
      BadgeView menuShoppingCartCount = rootView.findViewById(id);
      if (menuShoppingCartCount == null) {
        break missingId;
      }

      id = R.id.menu_shopping_cart_icon;
      ImageView menuShoppingCartIcon = rootView.findViewById(id);
      if (menuShoppingCartIcon == null) {
        break missingId;
      }

      // Reached only when both views exist; the root must be a FrameLayout or the cast throws.
      return new ShpMenuItemPageShoppingCartBinding((FrameLayout) rootView, menuShoppingCartCount,
          menuShoppingCartIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
