/*
 * Binds the related info layout, a LinearLayout root that embeds three nested sub-layouts (add-on,
 * multi-product description and single product description) plus a spec LinearLayout. bind looks
 * up each nested root by id and passes it straight to that sub-layout's own binding class, so a
 * single call resolves the whole tree. The resulting bindings are stored in place of raw views.
 * The first missing id, checked in the order add-on, multi-product detail, product detail, spec,
 * stops binding with a NullPointerException that names it.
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

public final class ShpLayoutItemPageRelatedInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child binding rather than a view; it was built from the view with id item_page_addon and
   * gives typed access to that sub-layout's views.
   */
  @NonNull
  public final ShpLayoutItemPageAddonBinding itemPageAddon;

  @NonNull
  public final ShpListitemProductitemDescriptionMultiProductsBinding itemPageMultiProductDetail;

  @NonNull
  public final ShpListitemProductitemDescriptionBinding itemPageProductDetail;

  @NonNull
  public final LinearLayout itemPageSpec;

  @NonNull
  public final LinearLayout productitemRelatedInfoContainer;

  private ShpLayoutItemPageRelatedInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ShpLayoutItemPageAddonBinding itemPageAddon,
      @NonNull ShpListitemProductitemDescriptionMultiProductsBinding itemPageMultiProductDetail,
      @NonNull ShpListitemProductitemDescriptionBinding itemPageProductDetail,
      @NonNull LinearLayout itemPageSpec,
      @NonNull LinearLayout productitemRelatedInfoContainer) {
    this.rootView = rootView;
    this.itemPageAddon = itemPageAddon;
    this.itemPageMultiProductDetail = itemPageMultiProductDetail;
    this.itemPageProductDetail = itemPageProductDetail;
    this.itemPageSpec = itemPageSpec;
    this.productitemRelatedInfoContainer = productitemRelatedInfoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageRelatedInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageRelatedInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here; attaching is manual below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.shp_layout_item_page_related_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageRelatedInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Found as a plain View because only its presence is checked here; typed access comes from
      // the nested binding built from it just below.
      id = R.id.item_page_addon;
      View itemPageAddon = rootView.findViewById(id);
      if (itemPageAddon == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always receives a real view. If it
      // throws, it does so before any later id is checked.
      ShpLayoutItemPageAddonBinding bindingItemPageAddon = ShpLayoutItemPageAddonBinding.bind(itemPageAddon);

      id = R.id.item_page_multi_product_detail;
      View itemPageMultiProductDetail = rootView.findViewById(id);
      if (itemPageMultiProductDetail == null) {
        break missingId;
      }
      ShpListitemProductitemDescriptionMultiProductsBinding bindingItemPageMultiProductDetail = ShpListitemProductitemDescriptionMultiProductsBinding.bind(itemPageMultiProductDetail);

      id = R.id.item_page_product_detail;
      View itemPageProductDetail = rootView.findViewById(id);
      if (itemPageProductDetail == null) {
        break missingId;
      }
      ShpListitemProductitemDescriptionBinding bindingItemPageProductDetail = ShpListitemProductitemDescriptionBinding.bind(itemPageProductDetail);

      // Unlike the three sections above, the spec section is kept as a LinearLayout with no nested
      // binding.
      id = R.id.item_page_spec;
      LinearLayout itemPageSpec = rootView.findViewById(id);
      if (itemPageSpec == null) {
        break missingId;
      }

      LinearLayout productitemRelatedInfoContainer = (LinearLayout) rootView;

      return new ShpLayoutItemPageRelatedInfoBinding((LinearLayout) rootView, bindingItemPageAddon,
          bindingItemPageMultiProductDetail, bindingItemPageProductDetail, itemPageSpec,
          productitemRelatedInfoContainer);
    }
    // For example, if the add-on and multi-product views exist but the product detail view is
    // missing, id here is R.id.item_page_product_detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
