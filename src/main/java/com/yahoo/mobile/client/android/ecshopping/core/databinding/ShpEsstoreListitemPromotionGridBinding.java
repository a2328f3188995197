/*
 * Wraps an inflated promotion-grid card: a CardView root holding a product grid container, three
 * text views and a store info container, each exposed as a final field. Both inflate overloads end
 * in bind, which finds each child by id. Because the constructor is private, bind is the only way
 * to build an instance. If any child is missing, bind throws a NullPointerException naming it, so
 * a layout change that drops an id fails at bind time instead of at first use.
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

public final class ShpEsstoreListitemPromotionGridBinding implements ViewBinding {
  /**
   * Same object bind received, cast to CardView; getRoot returns it unchanged.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout productGridContainer;

  @NonNull
  public final TextView promotionDuration;

  @NonNull
  public final TextView promotionTag;

  @NonNull
  public final TextView promotionTitle;

  @NonNull
  public final FrameLayout storeInfoContainer;

  private ShpEsstoreListitemPromotionGridBinding(@NonNull CardView rootView,
      @NonNull LinearLayout productGridContainer, @NonNull TextView promotionDuration,
      @NonNull TextView promotionTag, @NonNull TextView promotionTitle,
      @NonNull FrameLayout storeInfoContainer) {
    this.rootView = rootView;
    this.productGridContainer = productGridContainer;
    this.promotionDuration = promotionDuration;
    this.promotionTag = promotionTag;
    this.promotionTitle = promotionTitle;
    this.storeInfoContainer = storeInfoContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreListitemPromotionGridBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreListitemPromotionGridBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false makes LayoutInflater return the card itself rather
    // than the parent, while still giving it the parent's layout params. Attaching is done by hand
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_esstore_listitem_promotion_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreListitemPromotionGridBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Children are checked in field order and only the first missing one is reported; if
    // promotion_tag is absent, id still holds R.id.promotion_tag when the break reaches the throw.
    missingId: {
      id = R.id.product_grid_container;
      LinearLayout productGridContainer = rootView.findViewById(id);
      if (productGridContainer == null) {
        break missingId;
      }

      id = R.id.promotion_duration;
      TextView promotionDuration = rootView.findViewById(id);
      if (promotionDuration == null) {
        break missingId;
      }

      id = R.id.promotion_tag;
      TextView promotionTag = rootView.findViewById(id);
      if (promotionTag == null) {
        break missingId;
      }

      id = R.id.promotion_title;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      id = R.id.store_info_container;
      FrameLayout storeInfoContainer = rootView.findViewById(id);
      if (storeInfoContainer == null) {
        break missingId;
      }

      return new ShpEsstoreListitemPromotionGridBinding((CardView) rootView, productGridContainer,
          promotionDuration, promotionTag, promotionTitle, storeInfoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
