/*
 * Binds the shp_listitem_flash_sale_product layout to typed references for its seven child views
 * under a ConstraintLayout root. The inflate overloads build the view tree and route it through
 * bind. bind resolves each child by id and constructs the holder only once all of them are found.
 * Any missing child aborts with a NullPointerException naming the first absent id. Callers then
 * use the public final fields directly.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.RoundRectProgressBar;
import com.yahoo.mobile.client.android.ecshopping.ui.StrikeoutTextView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemFlashSaleProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final TextView productCurrentPrice;

  @NonNull
  public final TextView productDiscountTag;

  @NonNull
  public final URLImageView productImage;

  @NonNull
  public final StrikeoutTextView productMarketPrice;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final RoundRectProgressBar saleProgressBar;

  /**
   * Only bind calls this, so every argument has already been checked as non-null.
   */
  private ShpListitemFlashSaleProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionView, @NonNull TextView productCurrentPrice,
      @NonNull TextView productDiscountTag, @NonNull URLImageView productImage,
      @NonNull StrikeoutTextView productMarketPrice, @NonNull TextView productTitle,
      @NonNull RoundRectProgressBar saleProgressBar) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.productCurrentPrice = productCurrentPrice;
    this.productDiscountTag = productDiscountTag;
    this.productImage = productImage;
    this.productMarketPrice = productMarketPrice;
    this.productTitle = productTitle;
    this.saleProgressBar = saleProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemFlashSaleProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemFlashSaleProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed regardless, so the result is the layout root itself; parent only shapes its
    // layout params until the manual addView below.
    View root = inflater.inflate(R.layout.shp_listitem_flash_sale_product, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemFlashSaleProductBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookup order decides the error text: with both action_view and product_title missing, the
      // exception names action_view, since the first failed check breaks out.
      id = R.id.action_view;
      TextView actionView = rootView.findViewById(id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.product_current_price;
      TextView productCurrentPrice = rootView.findViewById(id);
      if (productCurrentPrice == null) {
        break missingId;
      }

      id = R.id.product_discount_tag;
      TextView productDiscountTag = rootView.findViewById(id);
      if (productDiscountTag == null) {
        break missingId;
      }

      id = R.id.product_image;
      // findViewById returns whatever view has this id, so a view of another type here fails with
      // ClassCastException at the assignment rather than reaching the null check.
      URLImageView productImage = rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_market_price;
      StrikeoutTextView productMarketPrice = rootView.findViewById(id);
      if (productMarketPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = rootView.findViewById(id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.sale_progress_bar;
      RoundRectProgressBar saleProgressBar = rootView.findViewById(id);
      if (saleProgressBar == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout.
      return new ShpListitemFlashSaleProductBinding((ConstraintLayout) rootView, actionView,
          productCurrentPrice, productDiscountTag, productImage, productMarketPrice, productTitle,
          saleProgressBar);
    }
    // Maps the id held from the failed lookup to its resource name, so the message reads like
    // Missing required view with ID: package:id/sale_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
