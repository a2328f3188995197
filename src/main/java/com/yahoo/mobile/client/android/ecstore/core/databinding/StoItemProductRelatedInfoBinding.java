/*
 * Gives typed access to the views of the sto_item_product_related_info layout, so callers do not
 * need their own id lookups. Both inflate overloads inflate that layout and pass its root to bind.
 * bind looks up eleven child ids in a fixed order and either returns a filled instance or throws,
 * naming the first id it could not find. Three of those ids point to included layouts, and each is
 * stored as a StoItemButtonTransparentWithBubbleBinding rather than a plain view. The constructor
 * is private, so bind is the only way to create an instance, and every view it looks up directly
 * has been checked for null first.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemProductRelatedInfoBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout and returned by getRoot; it is never
   * looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button productitemBtDescription;

  @NonNull
  public final Button productitemBtPayType;

  @NonNull
  public final Button productitemBtShareProduct;

  @NonNull
  public final Button productitemBtShoppingGuide;

  @NonNull
  public final LinearLayout productitemBtStoreQna;

  @NonNull
  public final TextView productitemContactSeller;

  /**
   * Holds the binding built from the included view, not the view itself; its inner views are
   * reached through this object.
   */
  @NonNull
  public final StoItemButtonTransparentWithBubbleBinding productitemLayoutAddon;

  @NonNull
  public final StoItemButtonTransparentWithBubbleBinding productitemLayoutFreebies;

  @NonNull
  public final StoItemButtonTransparentWithBubbleBinding productitemLayoutItemQna;

  @NonNull
  public final LinearLayout productitemRelatedInfoContainer;

  @NonNull
  public final Button voucherBtInstruction;

  private StoItemProductRelatedInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button productitemBtDescription, @NonNull Button productitemBtPayType,
      @NonNull Button productitemBtShareProduct, @NonNull Button productitemBtShoppingGuide,
      @NonNull LinearLayout productitemBtStoreQna, @NonNull TextView productitemContactSeller,
      @NonNull StoItemButtonTransparentWithBubbleBinding productitemLayoutAddon,
      @NonNull StoItemButtonTransparentWithBubbleBinding productitemLayoutFreebies,
      @NonNull StoItemButtonTransparentWithBubbleBinding productitemLayoutItemQna,
      @NonNull LinearLayout productitemRelatedInfoContainer, @NonNull Button voucherBtInstruction) {
    this.rootView = rootView;
    this.productitemBtDescription = productitemBtDescription;
    this.productitemBtPayType = productitemBtPayType;
    this.productitemBtShareProduct = productitemBtShareProduct;
    this.productitemBtShoppingGuide = productitemBtShoppingGuide;
    this.productitemBtStoreQna = productitemBtStoreQna;
    this.productitemContactSeller = productitemContactSeller;
    this.productitemLayoutAddon = productitemLayoutAddon;
    this.productitemLayoutFreebies = productitemLayoutFreebies;
    this.productitemLayoutItemQna = productitemLayoutItemQna;
    this.productitemRelatedInfoContainer = productitemRelatedInfoContainer;
    this.voucherBtInstruction = voucherBtInstruction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductRelatedInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and stays detached until
    // a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductRelatedInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params; LayoutInflater
    // would return the parent instead if it attached the view, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.sto_item_product_related_info, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductRelatedInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the failing id, and
    // reaching the return means every lookup passed. For example, if productitem_bt_pay_type is
    // absent, description passes, id becomes pay_type's id, and that name is reported even if
    // later views are also missing.
    missingId: {
      id = R.id.productitem_bt_description;
      Button productitemBtDescription = rootView.findViewById(id);
      if (productitemBtDescription == null) {
        break missingId;
      }

      id = R.id.productitem_bt_pay_type;
      Button productitemBtPayType = rootView.findViewById(id);
      if (productitemBtPayType == null) {
        break missingId;
      }

      id = R.id.productitem_bt_share_product;
      Button productitemBtShareProduct = rootView.findViewById(id);
      if (productitemBtShareProduct == null) {
        break missingId;
      }

      id = R.id.productitem_bt_shopping_guide;
      Button productitemBtShoppingGuide = rootView.findViewById(id);
      if (productitemBtShoppingGuide == null) {
        break missingId;
      }

      id = R.id.productitem_bt_store_qna;
      LinearLayout productitemBtStoreQna = rootView.findViewById(id);
      if (productitemBtStoreQna == null) {
        break missingId;
      }

      id = R.id.productitem_contact_seller;
      TextView productitemContactSeller = rootView.findViewById(id);
      if (productitemContactSeller == null) {
        break missingId;
      }

      id = R.id.productitem_layout_addon;
      View productitemLayoutAddon = rootView.findViewById(id);
      if (productitemLayoutAddon == null) {
        break missingId;
      }
      // The included view is wrapped right away, so the nested binding is built before the next id
      // is checked.
      StoItemButtonTransparentWithBubbleBinding binding_productitemLayoutAddon = StoItemButtonTransparentWithBubbleBinding.bind(productitemLayoutAddon);

      id = R.id.productitem_layout_freebies;
      View productitemLayoutFreebies = rootView.findViewById(id);
      if (productitemLayoutFreebies == null) {
        break missingId;
      }
      StoItemButtonTransparentWithBubbleBinding binding_productitemLayoutFreebies = StoItemButtonTransparentWithBubbleBinding.bind(productitemLayoutFreebies);

      id = R.id.productitem_layout_item_qna;
      View productitemLayoutItemQna = rootView.findViewById(id);
      if (productitemLayoutItemQna == null) {
        break missingId;
      }
      StoItemButtonTransparentWithBubbleBinding binding_productitemLayoutItemQna = StoItemButtonTransparentWithBubbleBinding.bind(productitemLayoutItemQna);

      id = R.id.productitem_related_info_container;
      LinearLayout productitemRelatedInfoContainer = rootView.findViewById(id);
      if (productitemRelatedInfoContainer == null) {
        break missingId;
      }

      id = R.id.voucher_bt_instruction;
      Button voucherBtInstruction = rootView.findViewById(id);
      if (voucherBtInstruction == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other view type throws a
      // ClassCastException here, after all lookups have succeeded.
      return new StoItemProductRelatedInfoBinding((LinearLayout) rootView, productitemBtDescription,
          productitemBtPayType, productitemBtShareProduct, productitemBtShoppingGuide,
          productitemBtStoreQna, productitemContactSeller, binding_productitemLayoutAddon,
          binding_productitemLayoutFreebies, binding_productitemLayoutItemQna,
          productitemRelatedInfoContainer, voucherBtInstruction);
    }
    // getResourceName turns the numeric id into its resource name so the exception message says
    // which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
