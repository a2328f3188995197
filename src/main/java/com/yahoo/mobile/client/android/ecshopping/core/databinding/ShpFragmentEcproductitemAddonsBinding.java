/*
 * Holds typed references to the views of the shp_fragment_ecproductitem_addons layout, with a
 * nested binding for its bottom bar. The inflate overloads inflate the layout without attaching
 * it, add it to a parent if requested, and then call bind. bind walks eight IDs in order: it wraps
 * the bottom bar through ShpDialogBottomSheetItempageBottomBarBinding.bind and fetches the header,
 * image strip, total-price and list views directly. It returns only when every ID is present and
 * otherwise throws, naming the first missing one.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.DynamicSpanRecyclerView;

public final class ShpFragmentEcproductitemAddonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a binding rather than a View, so the bar's children are reached through it. The bar's
   * root view is whatever was found under bottom_bar.
   */
  @NonNull
  public final ShpDialogBottomSheetItempageBottomBarBinding bottomBar;

  @NonNull
  public final LinearLayout productAddonsContainer;

  @NonNull
  public final RelativeLayout productAddonsHeaderContainer;

  @NonNull
  public final LinearLayout productAddonsHeaderImageContainer;

  @NonNull
  public final HorizontalScrollView productAddonsHeaderImageScrollview;

  @NonNull
  public final TextView productAddonsHeaderTotalPrice;

  @NonNull
  public final TextView productAddonsHeaderTotalPriceTitle;

  @NonNull
  public final DynamicSpanRecyclerView productAddonsListview;

  private ShpFragmentEcproductitemAddonsBinding(@NonNull LinearLayout rootView,
      @NonNull ShpDialogBottomSheetItempageBottomBarBinding bottomBar,
      @NonNull LinearLayout productAddonsContainer,
      @NonNull RelativeLayout productAddonsHeaderContainer,
      @NonNull LinearLayout productAddonsHeaderImageContainer,
      @NonNull HorizontalScrollView productAddonsHeaderImageScrollview,
      @NonNull TextView productAddonsHeaderTotalPrice,
      @NonNull TextView productAddonsHeaderTotalPriceTitle,
      @NonNull DynamicSpanRecyclerView productAddonsListview) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.productAddonsContainer = productAddonsContainer;
    this.productAddonsHeaderContainer = productAddonsHeaderContainer;
    this.productAddonsHeaderImageContainer = productAddonsHeaderImageContainer;
    this.productAddonsHeaderImageScrollview = productAddonsHeaderImageScrollview;
    this.productAddonsHeaderTotalPrice = productAddonsHeaderTotalPrice;
    this.productAddonsHeaderTotalPriceTitle = productAddonsHeaderTotalPriceTitle;
    this.productAddonsListview = productAddonsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentEcproductitemAddonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentEcproductitemAddonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached while still passing parent lets the root get its layout params from
    // parent without being added to it yet.
    View root = inflater.inflate(R.layout.shp_fragment_ecproductitem_addons, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. In that case parent must be non-null, because
      // addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentEcproductitemAddonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_bar;
      // Fetched as a plain View, since its concrete type is handled by the nested binding in the
      // next step.
      View bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested binding's own checks run here, before any of this layout's remaining IDs are
      // looked up.
      ShpDialogBottomSheetItempageBottomBarBinding binding_bottomBar = ShpDialogBottomSheetItempageBottomBarBinding.bind(bottomBar);

      id = R.id.product_addons_container;
      LinearLayout productAddonsContainer = rootView.findViewById(id);
      if (productAddonsContainer == null) {
        break missingId;
      }

      id = R.id.product_addons_header_container;
      RelativeLayout productAddonsHeaderContainer = rootView.findViewById(id);
      if (productAddonsHeaderContainer == null) {
        break missingId;
      }

      id = R.id.product_addons_header_image_container;
      LinearLayout productAddonsHeaderImageContainer = rootView.findViewById(id);
      if (productAddonsHeaderImageContainer == null) {
        break missingId;
      }

      id = R.id.product_addons_header_image_scrollview;
      HorizontalScrollView productAddonsHeaderImageScrollview = rootView.findViewById(id);
      if (productAddonsHeaderImageScrollview == null) {
        break missingId;
      }

      id = R.id.product_addons_header_total_price;
      TextView productAddonsHeaderTotalPrice = rootView.findViewById(id);
      if (productAddonsHeaderTotalPrice == null) {
        break missingId;
      }

      id = R.id.product_addons_header_total_price_title;
      TextView productAddonsHeaderTotalPriceTitle = rootView.findViewById(id);
      if (productAddonsHeaderTotalPriceTitle == null) {
        break missingId;
      }

      id = R.id.product_addons_listview;
      DynamicSpanRecyclerView productAddonsListview = rootView.findViewById(id);
      if (productAddonsListview == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed. A root that is not a LinearLayout
      // therefore fails with ClassCastException instead of the missing-ID message.
      return new ShpFragmentEcproductitemAddonsBinding((LinearLayout) rootView, binding_bottomBar,
          productAddonsContainer, productAddonsHeaderContainer, productAddonsHeaderImageContainer,
          productAddonsHeaderImageScrollview, productAddonsHeaderTotalPrice,
          productAddonsHeaderTotalPriceTitle, productAddonsListview);
    }
    // id still holds the ID whose lookup returned null. For example, if everything up to the image
    // scroll view exists but product_addons_header_total_price does not, that name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
