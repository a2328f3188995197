/*
 * Binds the brief's price row: a ConstraintLayout root with three required text views for the
 * current price, the market price and a price hint. The brief binding reaches this class through
 * bind on its included row, while inflate serves callers that build the row alone. Either way the
 * row must hold all three ids, or binding stops with a NullPointerException.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageBriefPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productitemCurrentPrice;

  @NonNull
  public final TextView productitemMarketPrice;

  @NonNull
  public final TextView productitemPriceHint;

  private ShpLayoutItemPageBriefPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productitemCurrentPrice, @NonNull TextView productitemMarketPrice,
      @NonNull TextView productitemPriceHint) {
    this.rootView = rootView;
    this.productitemCurrentPrice = productitemCurrentPrice;
    this.productitemMarketPrice = productitemMarketPrice;
    this.productitemPriceHint = productitemPriceHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageBriefPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout width and height attributes are not turned into layout
    // parameters. Callers that need them use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageBriefPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_layout_item_page_brief_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageBriefPriceBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's id.
    int id;
    missingId: {
      // Each id is searched only within rootView's subtree, so matching ids in sibling views
      // outside this row do not satisfy the lookup.
      id = R.id.productitem_current_price;
      TextView productitemCurrentPrice = rootView.findViewById(id);
      if (productitemCurrentPrice == null) {
        break missingId;
      }

      id = R.id.productitem_market_price;
      TextView productitemMarketPrice = rootView.findViewById(id);
      if (productitemMarketPrice == null) {
        break missingId;
      }

      id = R.id.productitem_price_hint;
      TextView productitemPriceHint = rootView.findViewById(id);
      if (productitemPriceHint == null) {
        break missingId;
      }

      return new ShpLayoutItemPageBriefPriceBinding((ConstraintLayout) rootView,
          productitemCurrentPrice, productitemMarketPrice, productitemPriceHint);
    }
    // getResourceName yields the full name with package and type. A missing market price view is
    // therefore reported by its full id name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
