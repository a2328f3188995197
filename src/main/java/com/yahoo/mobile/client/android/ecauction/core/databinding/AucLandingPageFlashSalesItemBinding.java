/*
 * Holds typed references to the five child views of the layout auc_landing_page_flash_sales_item,
 * whose root must be a ConstraintLayout. inflate inflates the layout and passes the root to bind.
 * bind looks up five ids in order, builds the binding when all exist, and otherwise throws naming
 * the first missing id. Several fields use custom view classes, so each id must also be bound to a
 * view of the matching class.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.RoundRectProgressBar;
import com.yahoo.mobile.client.android.ecauction.ui.StrikeoutTextView;

public final class AucLandingPageFlashSalesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView ivImage;

  @NonNull
  public final UriImageView ivMetroExpressIcon;

  @NonNull
  public final RoundRectProgressBar sellStateProgressBar;

  @NonNull
  public final TextView tvFlashSalePrice;

  /**
   * Declared as StrikeoutTextView rather than TextView, so the view under tv_original_price must
   * be that class or a subclass of it.
   */
  @NonNull
  public final StrikeoutTextView tvOriginalPrice;

  /**
   * The constructor is private and only called from bind once every lookup succeeded, so no field
   * is null.
   */
  private AucLandingPageFlashSalesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull UriImageView ivImage, @NonNull UriImageView ivMetroExpressIcon,
      @NonNull RoundRectProgressBar sellStateProgressBar, @NonNull TextView tvFlashSalePrice,
      @NonNull StrikeoutTextView tvOriginalPrice) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivMetroExpressIcon = ivMetroExpressIcon;
    this.sellStateProgressBar = sellStateProgressBar;
    this.tvFlashSalePrice = tvFlashSalePrice;
    this.tvOriginalPrice = tvOriginalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The caller must add getRoot() to a container.
   */
  @NonNull
  public static AucLandingPageFlashSalesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageFlashSalesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes the root's layout params. addView attaches it
    // when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.auc_landing_page_flash_sales_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout because of the cast in the return. Each typed local gets
   * an implicit cast, so a view of another class under one of these ids throws ClassCastException,
   * not the missing-view error.
   */
  @NonNull
  public static AucLandingPageFlashSalesItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break leaves id holding the failed lookup. For example, if iv_image and
    // iv_metro_express_icon are found but sell_state_progress_bar is not, the error names
    // sell_state_progress_bar and the two price views are never searched.
    missingId: {
      id = R.id.iv_image;
      UriImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_metro_express_icon;
      UriImageView ivMetroExpressIcon = rootView.findViewById(id);
      if (ivMetroExpressIcon == null) {
        break missingId;
      }

      id = R.id.sell_state_progress_bar;
      RoundRectProgressBar sellStateProgressBar = rootView.findViewById(id);
      if (sellStateProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_flash_sale_price;
      TextView tvFlashSalePrice = rootView.findViewById(id);
      if (tvFlashSalePrice == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      StrikeoutTextView tvOriginalPrice = rootView.findViewById(id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      return new AucLandingPageFlashSalesItemBinding((ConstraintLayout) rootView, ivImage,
          ivMetroExpressIcon, sellStateProgressBar, tvFlashSalePrice, tvOriginalPrice);
    }
    // The numeric id is resolved to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
