/*
 * Binds the store module shown on an item page, holding the store logo, name, a subtitle line, two
 * badge images, a product list container, a text tag and a view-more button. inflate builds the
 * tree from R.layout.shp_layout_item_page_store_module and passes its root to bind. bind casts the
 * root to ConstraintLayout and exposes it as itemPageStoreModuleContainer as well as through
 * getRoot. It then performs eight id lookups in a fixed order. The view-more button is the one
 * child wrapped in a nested ShpListitemButtonTransparentWithBubbleBinding. A complete instance is
 * returned only when every lookup succeeds; otherwise bind throws with the name of the first
 * missing id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

/**
 * ViewBinding implementation for shp_layout_item_page_store_module.xml
 */
public final class ShpLayoutItemPageStoreModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; the duplicate field lets callers reach the root by its layout id name
   * without calling getRoot.
   */
  @NonNull
  public final ConstraintLayout itemPageStoreModuleContainer;

  @NonNull
  public final URLImageView itemPageStoreModuleLogo;

  @NonNull
  public final TextView itemPageStoreModuleName;

  @NonNull
  public final ImageView itemPageStoreModuleOfficialBadge;

  @NonNull
  public final LinearLayout itemPageStoreModuleProductList;

  @NonNull
  public final ImageView itemPageStoreModuleRecommendBadge;

  @NonNull
  public final TextView itemPageStoreModuleSub;

  /**
   * Holds the wrapped button, not the raw view; the raw view is the nested binding's root.
   */
  @NonNull
  public final ShpListitemButtonTransparentWithBubbleBinding itemPageStoreModuleViewMoreButton;

  @NonNull
  public final TextView itemPageStoreModuleYahooTag;

  private ShpLayoutItemPageStoreModuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemPageStoreModuleContainer,
      @NonNull URLImageView itemPageStoreModuleLogo, @NonNull TextView itemPageStoreModuleName,
      @NonNull ImageView itemPageStoreModuleOfficialBadge,
      @NonNull LinearLayout itemPageStoreModuleProductList,
      @NonNull ImageView itemPageStoreModuleRecommendBadge,
      @NonNull TextView itemPageStoreModuleSub,
      @NonNull ShpListitemButtonTransparentWithBubbleBinding itemPageStoreModuleViewMoreButton,
      @NonNull TextView itemPageStoreModuleYahooTag) {
    this.rootView = rootView;
    this.itemPageStoreModuleContainer = itemPageStoreModuleContainer;
    this.itemPageStoreModuleLogo = itemPageStoreModuleLogo;
    this.itemPageStoreModuleName = itemPageStoreModuleName;
    this.itemPageStoreModuleOfficialBadge = itemPageStoreModuleOfficialBadge;
    this.itemPageStoreModuleProductList = itemPageStoreModuleProductList;
    this.itemPageStoreModuleRecommendBadge = itemPageStoreModuleRecommendBadge;
    this.itemPageStoreModuleSub = itemPageStoreModuleSub;
    this.itemPageStoreModuleViewMoreButton = itemPageStoreModuleViewMoreButton;
    this.itemPageStoreModuleYahooTag = itemPageStoreModuleYahooTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageStoreModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageStoreModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects, while a
    // non-null parent still sets the root's layout params. A true attachToParent with a null
    // parent fails on addView.
    View root = inflater.inflate(R.layout.shp_layout_item_page_store_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageStoreModuleBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any missing child can be reported.
    ConstraintLayout itemPageStoreModuleContainer = (ConstraintLayout) rootView;

    // id is reassigned before each of the eight lookups, and the first null result breaks out with
    // id still set. For example, if only the recommend badge is absent, the five lookups before it
    // succeed, the later three never run, and the message names
    // item_page_store_module_recommend_badge.
    int id;
    missingId: {
      id = R.id.item_page_store_module_logo;
      URLImageView itemPageStoreModuleLogo = rootView.findViewById(id);
      if (itemPageStoreModuleLogo == null) {
        break missingId;
      }

      id = R.id.item_page_store_module_name;
      TextView itemPageStoreModuleName = rootView.findViewById(id);
      if (itemPageStoreModuleName == null) {
        break missingId;
      }

      id = R.id.item_page_store_module_official_badge;
      ImageView itemPageStoreModuleOfficialBadge = rootView.findViewById(id);
      if (itemPageStoreModuleOfficialBadge == null) {
        break missingId;
      }

      id = R.id.item_page_store_module_product_list;
      LinearLayout itemPageStoreModuleProductList = rootView.findViewById(id);
      if (itemPageStoreModuleProductList == null) {
        break missingId;
      }

      id = R.id.item_page_store_module_recommend_badge;
      ImageView itemPageStoreModuleRecommendBadge = rootView.findViewById(id);
      if (itemPageStoreModuleRecommendBadge == null) {
        break missingId;
      }

      id = R.id.item_page_store_module_sub;
      TextView itemPageStoreModuleSub = rootView.findViewById(id);
      if (itemPageStoreModuleSub == null) {
        break missingId;
      }

      // Only this child is wrapped in a nested binding. It is found as a plain View and then
      // passed to the nested bind, and the result is what the field stores.
      id = R.id.item_page_store_module_view_more_button;
      View itemPageStoreModuleViewMoreButton = rootView.findViewById(id);
      if (itemPageStoreModuleViewMoreButton == null) {
        break missingId;
      }
      ShpListitemButtonTransparentWithBubbleBinding binding_itemPageStoreModuleViewMoreButton = ShpListitemButtonTransparentWithBubbleBinding.bind(itemPageStoreModuleViewMoreButton);

      id = R.id.item_page_store_module_yahoo_tag;
      TextView itemPageStoreModuleYahooTag = rootView.findViewById(id);
      if (itemPageStoreModuleYahooTag == null) {
        break missingId;
      }

      // The constructor takes three TextViews and two ImageViews, so arguments of the same type
      // could be swapped without a compile error. Their order must match the parameter list
      // exactly.
      return new ShpLayoutItemPageStoreModuleBinding((ConstraintLayout) rootView,
          itemPageStoreModuleContainer, itemPageStoreModuleLogo, itemPageStoreModuleName,
          itemPageStoreModuleOfficialBadge, itemPageStoreModuleProductList,
          itemPageStoreModuleRecommendBadge, itemPageStoreModuleSub,
          binding_itemPageStoreModuleViewMoreButton, itemPageStoreModuleYahooTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
