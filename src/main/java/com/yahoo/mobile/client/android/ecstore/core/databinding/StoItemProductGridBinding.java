/*
 * Wraps a product-grid card for a store promotion. The CardView root holds a store-collection
 * button, an ECProductGridLayout inside a FrameLayout container, promotion title and duration
 * texts in their own container, and store info in a LinearLayout. The store info block is an
 * included layout bound through StoStoreInfoBinding, so its inner views are reached via the
 * storeInfo field. Inflation ends in bind, which checks eight ids in field order and throws naming
 * the first one missing. Nothing is built unless all are present.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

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

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.AddStoreCollectionButton;
import com.yahoo.mobile.client.android.ecstore.ui.ECProductGridLayout;

public final class StoItemProductGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AddStoreCollectionButton addStoreCollectionButton;

  @NonNull
  public final ECProductGridLayout productGrid;

  @NonNull
  public final FrameLayout productGridContainer;

  @NonNull
  public final TextView promotionDuration;

  @NonNull
  public final LinearLayout promotionInfoContainer;

  @NonNull
  public final TextView promotionTitle;

  /**
   * Nested binding for the included store-info view; that view is its root.
   */
  @NonNull
  public final StoStoreInfoBinding storeInfo;

  /**
   * A separate view from storeInfo; bind looks it up by its own id after the nested binding is
   * made.
   */
  @NonNull
  public final LinearLayout storeInfoContainer;

  private StoItemProductGridBinding(@NonNull CardView rootView,
      @NonNull AddStoreCollectionButton addStoreCollectionButton,
      @NonNull ECProductGridLayout productGrid, @NonNull FrameLayout productGridContainer,
      @NonNull TextView promotionDuration, @NonNull LinearLayout promotionInfoContainer,
      @NonNull TextView promotionTitle, @NonNull StoStoreInfoBinding storeInfo,
      @NonNull LinearLayout storeInfoContainer) {
    this.rootView = rootView;
    this.addStoreCollectionButton = addStoreCollectionButton;
    this.productGrid = productGrid;
    this.productGridContainer = productGridContainer;
    this.promotionDuration = promotionDuration;
    this.promotionInfoContainer = promotionInfoContainer;
    this.promotionTitle = promotionTitle;
    this.storeInfo = storeInfo;
    this.storeInfoContainer = storeInfoContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the add below is governed by attachToParent.
    View root = inflater.inflate(R.layout.sto_item_product_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a CardView root, or the cast on return throws ClassCastException. Each lookup is cast to
   * its field type on assignment, so a wrong-class view with a matching id also throws.
   */
  @NonNull
  public static StoItemProductGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      id = R.id.add_store_collection_button;
      AddStoreCollectionButton addStoreCollectionButton = rootView.findViewById(id);
      if (addStoreCollectionButton == null) {
        break missingId;
      }

      id = R.id.product_grid;
      ECProductGridLayout productGrid = rootView.findViewById(id);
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

      id = R.id.store_info;
      // Fetched as a plain View because only the nested binding's bind needs it.
      View storeInfo = rootView.findViewById(id);
      if (storeInfo == null) {
        break missingId;
      }
      // Runs before store_info_container is checked. If the nested bind throws and the container
      // is also missing, the nested exception is the one that surfaces, and it skips the
      // missing-id message below.
      StoStoreInfoBinding binding_storeInfo = StoStoreInfoBinding.bind(storeInfo);

      id = R.id.store_info_container;
      LinearLayout storeInfoContainer = rootView.findViewById(id);
      if (storeInfoContainer == null) {
        break missingId;
      }

      return new StoItemProductGridBinding((CardView) rootView, addStoreCollectionButton,
          productGrid, productGridContainer, promotionDuration, promotionInfoContainer,
          promotionTitle, binding_storeInfo, storeInfoContainer);
    }
    // Example: with every view present except promotion_title, id ends at R.id.promotion_title.
    // Later lookups such as store_info never run, so the nested binding is never created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
