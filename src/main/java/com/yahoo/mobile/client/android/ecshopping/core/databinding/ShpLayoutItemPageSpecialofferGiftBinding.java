/*
 * Binds a container that stacks three sub-sections, credit-card promotion, gift and brief special
 * offer, under one LinearLayout root. inflate builds the tree from
 * R.layout.shp_layout_item_page_specialoffer_gift and always ends in bind. bind locates each
 * section by id and wraps it in that section's own binding class, so every public field here is a
 * nested binding and none is a plain view. Unlike the sibling bindings, the root has no second
 * field and is reached only through getRoot. bind throws if any section is missing.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * ViewBinding implementation for shp_layout_item_page_specialoffer_gift.xml
 */
public final class ShpLayoutItemPageSpecialofferGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShpLayoutItemPageCreditCardPromotionBinding itemPageCreditCardPromotion;

  @NonNull
  public final ShpLayoutItemPageGiftBinding itemPageGift;

  @NonNull
  public final ShpLayoutItemPageBriefSpecialOfferBinding itemPageSpecialOffer;

  private ShpLayoutItemPageSpecialofferGiftBinding(@NonNull LinearLayout rootView,
      @NonNull ShpLayoutItemPageCreditCardPromotionBinding itemPageCreditCardPromotion,
      @NonNull ShpLayoutItemPageGiftBinding itemPageGift,
      @NonNull ShpLayoutItemPageBriefSpecialOfferBinding itemPageSpecialOffer) {
    this.rootView = rootView;
    this.itemPageCreditCardPromotion = itemPageCreditCardPromotion;
    this.itemPageGift = itemPageGift;
    this.itemPageSpecialOffer = itemPageSpecialOffer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageSpecialofferGiftBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageSpecialofferGiftBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches, so bind gets the layout root and not the parent; a given parent
    // only supplies the root's layout params. Attaching happens after, and with attachToParent
    // true the parent must not be null.
    View root = inflater.inflate(R.layout.shp_layout_item_page_specialoffer_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageSpecialofferGiftBinding bind(@NonNull View rootView) {
    // The three sections are looked up in the order credit-card promotion, gift, special offer. id
    // tracks the current one so the exception names whichever was absent first.
    int id;
    missingId: {
      id = R.id.item_page_credit_card_promotion;
      View itemPageCreditCardPromotion = rootView.findViewById(id);
      if (itemPageCreditCardPromotion == null) {
        break missingId;
      }
      // Each section is wrapped as soon as it is found, before the next lookup. If a later section
      // is missing, the wrappers already built are dropped along with the exception.
      ShpLayoutItemPageCreditCardPromotionBinding binding_itemPageCreditCardPromotion = ShpLayoutItemPageCreditCardPromotionBinding.bind(itemPageCreditCardPromotion);

      id = R.id.item_page_gift;
      View itemPageGift = rootView.findViewById(id);
      if (itemPageGift == null) {
        break missingId;
      }
      ShpLayoutItemPageGiftBinding binding_itemPageGift = ShpLayoutItemPageGiftBinding.bind(itemPageGift);

      id = R.id.item_page_special_offer;
      View itemPageSpecialOffer = rootView.findViewById(id);
      if (itemPageSpecialOffer == null) {
        break missingId;
      }
      ShpLayoutItemPageBriefSpecialOfferBinding binding_itemPageSpecialOffer = ShpLayoutItemPageBriefSpecialOfferBinding.bind(itemPageSpecialOffer);

      // Here the root cast happens only after all three sections were found. A root of the wrong
      // type therefore surfaces as ClassCastException only when every child id is present;
      // otherwise the missing-id error comes first.
      return new ShpLayoutItemPageSpecialofferGiftBinding((LinearLayout) rootView,
          binding_itemPageCreditCardPromotion, binding_itemPageGift,
          binding_itemPageSpecialOffer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
