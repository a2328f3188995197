/*
 * Binds the promotion grid card to typed fields. The card is a CardView with a title, duration,
 * tag, product grid container and an included store info block. inflate inflates the layout and
 * passes the root to bind. bind checks each required id in turn and wraps the store info view in a
 * nested StoStoreInfoBinding. A missing id ends binding with an exception that names it.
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
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class StoItemPromotionGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout productGridContainer;

  @NonNull
  public final TextView promotionDuration;

  @NonNull
  public final Tag promotionTag;

  @NonNull
  public final TextView promotionTitle;

  /**
   * This field is a nested binding rather than a view, so the children of the store info block are
   * reached through this object.
   */
  @NonNull
  public final StoStoreInfoBinding storeInfo;

  @NonNull
  public final FrameLayout storeInfoContainer;

  private StoItemPromotionGridBinding(@NonNull CardView rootView,
      @NonNull LinearLayout productGridContainer, @NonNull TextView promotionDuration,
      @NonNull Tag promotionTag, @NonNull TextView promotionTitle,
      @NonNull StoStoreInfoBinding storeInfo, @NonNull FrameLayout storeInfoContainer) {
    this.rootView = rootView;
    this.productGridContainer = productGridContainer;
    this.promotionDuration = promotionDuration;
    this.promotionTag = promotionTag;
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
  public static StoItemPromotionGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static StoItemPromotionGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card root itself, which bind needs; attaching,
    // if requested, is done separately.
    View root = inflater.inflate(R.layout.sto_item_promotion_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemPromotionGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The order decides which id is reported when several are absent. For example, without
      // promotion_title and store_info_container, the message names promotion_title.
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
      Tag promotionTag = rootView.findViewById(id);
      if (promotionTag == null) {
        break missingId;
      }

      id = R.id.promotion_title;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      id = R.id.store_info;
      // Found as a plain View and then wrapped. Lookups inside the included store info layout are
      // left to StoStoreInfoBinding.bind, which runs before store_info_container is checked.
      View storeInfo = rootView.findViewById(id);
      if (storeInfo == null) {
        break missingId;
      }
      StoStoreInfoBinding binding_storeInfo = StoStoreInfoBinding.bind(storeInfo);

      id = R.id.store_info_container;
      FrameLayout storeInfoContainer = rootView.findViewById(id);
      if (storeInfoContainer == null) {
        break missingId;
      }

      // The cast to CardView fails with ClassCastException if the layout's root is some other kind
      // of view.
      return new StoItemPromotionGridBinding((CardView) rootView, productGridContainer,
          promotionDuration, promotionTag, promotionTitle, binding_storeInfo, storeInfoContainer);
    }
    // Reached only through a break, with id holding the first missing view, which is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
