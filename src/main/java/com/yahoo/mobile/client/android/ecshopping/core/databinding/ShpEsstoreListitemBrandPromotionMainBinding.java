/*
 * Binds the brand promotion main item layout: a LinearLayoutCompat root holding a logo image,
 * three product images and two text views. Both inflate overloads inflate the layout and pass the
 * root to bind. Bind resolves every child by id before it builds the binding, so a returned
 * binding never holds a null view. A layout that lacks any of the six children makes bind throw
 * rather than return a partial binding.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpEsstoreListitemBrandPromotionMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final URLImageView dsBrandmainPromoLogo;

  @NonNull
  public final URLImageView dsBrandmainPromoProduct1;

  @NonNull
  public final URLImageView dsBrandmainPromoProduct2;

  @NonNull
  public final URLImageView dsBrandmainPromoProduct3;

  @NonNull
  public final TextView dsBrandmainPromoTitle;

  @NonNull
  public final TextView dsBrandmainPromoTitleContent;

  /**
   * Same object as rootView. The root doubles as the promo container, so bind does no lookup for
   * it.
   */
  @NonNull
  public final LinearLayoutCompat dsBrandmainPromoView;

  /**
   * Private, so instances only come from bind, which has already checked every argument. The final
   * fields keep these view references for the binding's lifetime.
   */
  private ShpEsstoreListitemBrandPromotionMainBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull URLImageView dsBrandmainPromoLogo, @NonNull URLImageView dsBrandmainPromoProduct1,
      @NonNull URLImageView dsBrandmainPromoProduct2,
      @NonNull URLImageView dsBrandmainPromoProduct3, @NonNull TextView dsBrandmainPromoTitle,
      @NonNull TextView dsBrandmainPromoTitleContent,
      @NonNull LinearLayoutCompat dsBrandmainPromoView) {
    this.rootView = rootView;
    this.dsBrandmainPromoLogo = dsBrandmainPromoLogo;
    this.dsBrandmainPromoProduct1 = dsBrandmainPromoProduct1;
    this.dsBrandmainPromoProduct2 = dsBrandmainPromoProduct2;
    this.dsBrandmainPromoProduct3 = dsBrandmainPromoProduct3;
    this.dsBrandmainPromoTitle = dsBrandmainPromoTitle;
    this.dsBrandmainPromoTitleContent = dsBrandmainPromoTitleContent;
    this.dsBrandmainPromoView = dsBrandmainPromoView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreListitemBrandPromotionMainBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreListitemBrandPromotionMainBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. Attaching happens separately below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_esstore_listitem_brand_promotion_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreListitemBrandPromotionMainBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block past the return, and id still holds the lookup
    // that failed. For example, if product2 is absent, the logo and product1 are found, then the
    // block is left with id equal to R.id.ds_brandmain_promo_product2, and product3 and the titles
    // are never looked up.
    missingId: {
      id = R.id.ds_brandmain_promo_logo;
      // findViewById searches rootView and all its descendants, so these children may sit at any
      // depth in the layout.
      URLImageView dsBrandmainPromoLogo = rootView.findViewById(id);
      if (dsBrandmainPromoLogo == null) {
        break missingId;
      }

      id = R.id.ds_brandmain_promo_product1;
      URLImageView dsBrandmainPromoProduct1 = rootView.findViewById(id);
      if (dsBrandmainPromoProduct1 == null) {
        break missingId;
      }

      id = R.id.ds_brandmain_promo_product2;
      URLImageView dsBrandmainPromoProduct2 = rootView.findViewById(id);
      if (dsBrandmainPromoProduct2 == null) {
        break missingId;
      }

      id = R.id.ds_brandmain_promo_product3;
      URLImageView dsBrandmainPromoProduct3 = rootView.findViewById(id);
      if (dsBrandmainPromoProduct3 == null) {
        break missingId;
      }

      id = R.id.ds_brandmain_promo_title;
      TextView dsBrandmainPromoTitle = rootView.findViewById(id);
      if (dsBrandmainPromoTitle == null) {
        break missingId;
      }

      id = R.id.ds_brandmain_promo_title_content;
      TextView dsBrandmainPromoTitleContent = rootView.findViewById(id);
      if (dsBrandmainPromoTitleContent == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root of another type throws ClassCastException here,
      // even after all six children were found.
      LinearLayoutCompat dsBrandmainPromoView = (LinearLayoutCompat) rootView;

      return new ShpEsstoreListitemBrandPromotionMainBinding((LinearLayoutCompat) rootView,
          dsBrandmainPromoLogo, dsBrandmainPromoProduct1, dsBrandmainPromoProduct2,
          dsBrandmainPromoProduct3, dsBrandmainPromoTitle, dsBrandmainPromoTitleContent,
          dsBrandmainPromoView);
    }
    // This is reached only through a break, so id names the first child that was not found.
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
