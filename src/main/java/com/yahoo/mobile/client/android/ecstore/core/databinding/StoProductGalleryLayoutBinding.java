/*
 * Binds the product gallery layout, whose root is whatever parent it is merged into. The
 * two-argument inflate adds the layout's views directly to the parent and binds that parent, so
 * every lookup searches the parent's tree. bind resolves the gallery wrapper first, then an
 * included cross-promotion view that it wraps in its own nested binding, then the store name
 * views. Any absent view ends binding with an exception.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoProductGalleryOverScrollContainer;

import java.util.Objects;

public final class StoProductGalleryLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final StoProductGalleryOverScrollContainer productGalleryWrapper;

  /**
   * A nested binding over an included layout, not a plain view, so that layout's own children are
   * reached through this field.
   */
  @NonNull
  public final StoItemProductCrossPromotionSingleBinding productitemCrossPromotion;

  @NonNull
  public final TextView productitemStoreName;

  @NonNull
  public final LinearLayout productitemStoreNameContainer;

  @NonNull
  public final TextView productitemStoreRate;

  private StoProductGalleryLayoutBinding(@NonNull View rootView,
      @NonNull StoProductGalleryOverScrollContainer productGalleryWrapper,
      @NonNull StoItemProductCrossPromotionSingleBinding productitemCrossPromotion,
      @NonNull TextView productitemStoreName,
      @NonNull LinearLayout productitemStoreNameContainer,
      @NonNull TextView productitemStoreRate) {
    this.rootView = rootView;
    this.productGalleryWrapper = productGalleryWrapper;
    this.productitemCrossPromotion = productitemCrossPromotion;
    this.productitemStoreName = productitemStoreName;
    this.productitemStoreNameContainer = productitemStoreNameContainer;
    this.productitemStoreRate = productitemStoreRate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StoProductGalleryLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.product_gallery_wrapper;
      StoProductGalleryOverScrollContainer productGalleryWrapper = rootView.findViewById(id);
      if (productGalleryWrapper == null) {
        break missingId;
      }

      id = R.id.productitem_cross_promotion;
      // Fetched as a plain View because only its presence is checked here; its typed children are
      // resolved by the nested bind below.
      View productitemCrossPromotion = rootView.findViewById(id);
      if (productitemCrossPromotion == null) {
        break missingId;
      }
      // The nested bind runs its own checks on the included layout's children and throws from
      // there if one is absent. That happens before the store name, container and rate are looked
      // up.
      StoItemProductCrossPromotionSingleBinding binding_productitemCrossPromotion = StoItemProductCrossPromotionSingleBinding.bind(productitemCrossPromotion);

      id = R.id.productitem_store_name;
      TextView productitemStoreName = rootView.findViewById(id);
      if (productitemStoreName == null) {
        break missingId;
      }

      id = R.id.productitem_store_name_container;
      LinearLayout productitemStoreNameContainer = rootView.findViewById(id);
      if (productitemStoreNameContainer == null) {
        break missingId;
      }

      id = R.id.productitem_store_rate;
      TextView productitemStoreRate = rootView.findViewById(id);
      if (productitemStoreRate == null) {
        break missingId;
      }

      return new StoProductGalleryLayoutBinding(rootView, productGalleryWrapper,
          binding_productitemCrossPromotion, productitemStoreName, productitemStoreNameContainer,
          productitemStoreRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    @NonNull
    public static StoProductGalleryLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull  ViewGroup parent) {
      // This check must come before inflation because the views are attached straight into parent,
      // and parent becomes the bound root. A null parent fails with the message "parent".
      Objects.requireNonNull(parent, "parent");
      inflater.inflate(R.layout.sto_product_gallery_layout, parent);
      return bind(parent);
    }
}
