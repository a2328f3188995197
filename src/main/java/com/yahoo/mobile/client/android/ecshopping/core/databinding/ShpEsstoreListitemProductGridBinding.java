/*
 * Binds the product grid list item layout: a CardView root holding a product grid and its
 * container, a promotion info section with title and duration texts, and a store info container.
 * The inflate overloads inflate the layout and call bind. Bind looks up the six children by id in
 * order and throws on the first one that is absent. Only after all six are found does it cast the
 * root and build the binding, so every public field of a returned binding is non-null.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ESProductGridLayout;

public final class ShpEsstoreListitemProductGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ESProductGridLayout productGrid;

  @NonNull
  public final FrameLayout productGridContainer;

  @NonNull
  public final TextView promotionDuration;

  @NonNull
  public final LinearLayout promotionInfoContainer;

  @NonNull
  public final TextView promotionTitle;

  /**
   * In this layout the store info container is a LinearLayout. The coupon binding reads the same
   * id name as a FrameLayout, so each layout must use the type its own binding expects.
   */
  @NonNull
  public final LinearLayout storeInfoContainer;

  /**
   * Private, so instances come only from bind, once every child has been found.
   */
  private ShpEsstoreListitemProductGridBinding(@NonNull CardView rootView,
      @NonNull ESProductGridLayout productGrid, @NonNull FrameLayout productGridContainer,
      @NonNull TextView promotionDuration, @NonNull LinearLayout promotionInfoContainer,
      @NonNull TextView promotionTitle, @NonNull LinearLayout storeInfoContainer) {
    this.rootView = rootView;
    this.productGrid = productGrid;
    this.productGridContainer = productGridContainer;
    this.promotionDuration = promotionDuration;
    this.promotionInfoContainer = promotionInfoContainer;
    this.promotionTitle = promotionTitle;
    this.storeInfoContainer = storeInfoContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreListitemProductGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreListitemProductGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's layout params without attaching it. Attaching happens below
    // and fails with a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.shp_esstore_listitem_product_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreListitemProductGridBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still naming that view. For example, if
    // promotion_info_container is absent, the grid, its container and the duration are found, id
    // stays at R.id.promotion_info_container, and the last two lookups are skipped.
    missingId: {
      id = R.id.product_grid;
      // findViewById searches the whole subtree under rootView, so the grid may be nested inside
      // its container.
      ESProductGridLayout productGrid = rootView.findViewById(id);
      if (productGrid == null) {
        break missingId;
      }

      id = R.id.product_grid_container;
      FrameLayout productGridContainer = rootView.findViewById(id);
      if (productGridContainer == null) {
        break missingId;
      }

      id = R.id.promotion_duration;
      TextView promotionDuration = rootView.findViewById(id);
      if (promotionDuration == null) {
        break missingId;
      }

      id = R.id.promotion_info_container;
      LinearLayout promotionInfoContainer = rootView.findViewById(id);
      if (promotionInfoContainer == null) {
        break missingId;
      }

      id = R.id.promotion_title;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      id = R.id.store_info_container;
      LinearLayout storeInfoContainer = rootView.findViewById(id);
      if (storeInfoContainer == null) {
        break missingId;
      }

      // The CardView cast comes after all lookups, so a root of the wrong type throws
      // ClassCastException rather than the missing-view exception.
      return new ShpEsstoreListitemProductGridBinding((CardView) rootView, productGrid,
          productGridContainer, promotionDuration, promotionInfoContainer, promotionTitle,
          storeInfoContainer);
    }
    // This is reached only through a break, so id holds the first child that was not found. Its
    // resource name identifies that child in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
