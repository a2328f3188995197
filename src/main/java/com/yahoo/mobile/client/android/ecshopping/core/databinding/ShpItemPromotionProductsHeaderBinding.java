/*
 * Builds and holds the views of the promotion products header. Either inflate method creates the
 * view tree and passes its root to bind. bind finds a countdown ViewStub and an included
 * promotion-info block by id, then wraps them with the root in an object whose fields never
 * change. The info block gets its own nested binding, so its views are reached through
 * promotionInfo.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpItemPromotionProductsHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewStub promotionCountdownStub;

  @NonNull
  public final ShpLayoutPromotionInfoBinding promotionInfo;

  private ShpItemPromotionProductsHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewStub promotionCountdownStub, @NonNull ShpLayoutPromotionInfoBinding promotionInfo
      ) {
    this.rootView = rootView;
    this.promotionCountdownStub = promotionCountdownStub;
    this.promotionInfo = promotionInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemPromotionProductsHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's layout_ attributes into LayoutParams,
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemPromotionProductsHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, but passing parent still lets the inflater build LayoutParams
    // from it. Attaching is done separately, so bind always gets the layout's own root. If
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.shp_item_promotion_products_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemPromotionProductsHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.promotion_countdown_stub;
      ViewStub promotionCountdownStub = rootView.findViewById(id);
      if (promotionCountdownStub == null) {
        break missingId;
      }

      id = R.id.promotion_info;
      View promotionInfo = rootView.findViewById(id);
      if (promotionInfo == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own required views and can throw the same
      // missing-view exception for them.
      ShpLayoutPromotionInfoBinding binding_promotionInfo = ShpLayoutPromotionInfoBinding.bind(promotionInfo);

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ShpItemPromotionProductsHeaderBinding((RelativeLayout) rootView,
          promotionCountdownStub, binding_promotionInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
