/*
 * Binds the sto_fragment_promotion_details layout, rooted in a FrameLayout, to typed fields: four
 * ImageViews, a ViewStub, a FrameLayout, a StoRecyclerView, and four included cart sub-layouts
 * held as their own bindings. inflate creates the root and passes it to bind. bind checks all
 * eleven ids in a fixed order and either returns a fully populated instance or throws a
 * NullPointerException naming the first absent id. Views inside the cart sub-layouts are reached
 * through the nested bindings, not through this class.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentPromotionDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addToCartEffectView;

  /**
   * This holds the stub as found at bind time. Once the stub is inflated, Android replaces it in
   * the hierarchy, so this field no longer refers to an attached view. The inflated layout has to
   * be taken from the stub's inflate return value.
   */
  @NonNull
  public final ViewStub addingToCartProgress;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnFilter;

  @NonNull
  public final ImageView btnSharePromotion;

  /**
   * Each cart field wraps an included sub-layout whose own bind resolves its inner views. Such a
   * bind can throw for an id inside that sub-layout before the later ids here are checked.
   */
  @NonNull
  public final StoCartCheckoutBinding cartCheckoutContainer;

  @NonNull
  public final StoCartHeaderBinding cartHeaderContainer;

  @NonNull
  public final StoCartItemListBinding cartItemListContainer;

  @NonNull
  public final StoCartPreviewBinding cartPreviewContainer;

  @NonNull
  public final FrameLayout detailsActionbar;

  @NonNull
  public final StoRecyclerView promotionProductList;

  private StoFragmentPromotionDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView addToCartEffectView, @NonNull ViewStub addingToCartProgress,
      @NonNull ImageView btnBack, @NonNull ImageView btnFilter, @NonNull ImageView btnSharePromotion,
      @NonNull StoCartCheckoutBinding cartCheckoutContainer,
      @NonNull StoCartHeaderBinding cartHeaderContainer,
      @NonNull StoCartItemListBinding cartItemListContainer,
      @NonNull StoCartPreviewBinding cartPreviewContainer, @NonNull FrameLayout detailsActionbar,
      @NonNull StoRecyclerView promotionProductList) {
    this.rootView = rootView;
    this.addToCartEffectView = addToCartEffectView;
    this.addingToCartProgress = addingToCartProgress;
    this.btnBack = btnBack;
    this.btnFilter = btnFilter;
    this.btnSharePromotion = btnSharePromotion;
    this.cartCheckoutContainer = cartCheckoutContainer;
    this.cartHeaderContainer = cartHeaderContainer;
    this.cartItemListContainer = cartItemListContainer;
    this.cartPreviewContainer = cartPreviewContainer;
    this.detailsActionbar = detailsActionbar;
    this.promotionProductList = promotionProductList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentPromotionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentPromotionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so layout params come from parent while attaching stays under
    // attachToParent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sto_fragment_promotion_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentPromotionDetailsBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block stands in for eleven separate throws: each step sets id, looks the view up
    // and breaks on null. For example, if btn_filter is absent, the first three views are found,
    // id becomes R.id.btn_filter, and the thrown message ends with that id's full resource name.
    // No later views are looked up.
    missingId: {
      id = R.id.add_to_cart_effect_view;
      ImageView addToCartEffectView = rootView.findViewById(id);
      if (addToCartEffectView == null) {
        break missingId;
      }

      id = R.id.adding_to_cart_progress;
      ViewStub addingToCartProgress = rootView.findViewById(id);
      if (addingToCartProgress == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      ImageView btnFilter = rootView.findViewById(id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btn_share_promotion;
      ImageView btnSharePromotion = rootView.findViewById(id);
      if (btnSharePromotion == null) {
        break missingId;
      }

      id = R.id.cart_checkout_container;
      View cartCheckoutContainer = rootView.findViewById(id);
      if (cartCheckoutContainer == null) {
        break missingId;
      }
      // The raw container view is used only to build the nested binding and is not stored.
      StoCartCheckoutBinding binding_cartCheckoutContainer = StoCartCheckoutBinding.bind(cartCheckoutContainer);

      id = R.id.cart_header_container;
      View cartHeaderContainer = rootView.findViewById(id);
      if (cartHeaderContainer == null) {
        break missingId;
      }
      StoCartHeaderBinding binding_cartHeaderContainer = StoCartHeaderBinding.bind(cartHeaderContainer);

      id = R.id.cart_item_list_container;
      View cartItemListContainer = rootView.findViewById(id);
      if (cartItemListContainer == null) {
        break missingId;
      }
      StoCartItemListBinding binding_cartItemListContainer = StoCartItemListBinding.bind(cartItemListContainer);

      id = R.id.cart_preview_container;
      View cartPreviewContainer = rootView.findViewById(id);
      if (cartPreviewContainer == null) {
        break missingId;
      }
      StoCartPreviewBinding binding_cartPreviewContainer = StoCartPreviewBinding.bind(cartPreviewContainer);

      id = R.id.details_actionbar;
      FrameLayout detailsActionbar = rootView.findViewById(id);
      if (detailsActionbar == null) {
        break missingId;
      }

      id = R.id.promotion_product_list;
      StoRecyclerView promotionProductList = rootView.findViewById(id);
      if (promotionProductList == null) {
        break missingId;
      }

      // Casts the root to FrameLayout. The cart arguments are the nested bindings, not the raw
      // views found above.
      return new StoFragmentPromotionDetailsBinding((FrameLayout) rootView, addToCartEffectView,
          addingToCartProgress, btnBack, btnFilter, btnSharePromotion, binding_cartCheckoutContainer,
          binding_cartHeaderContainer, binding_cartItemListContainer, binding_cartPreviewContainer,
          detailsActionbar, promotionProductList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
