/*
 * Holds the credit card promotion layout, whose root must be a LinearLayout and which exposes no
 * child views. Both inflate overloads build the tree and pass its root to bind, which only checks
 * the root for null and casts it.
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

public final class ShpLayoutItemPageCreditCardPromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ShpLayoutItemPageCreditCardPromotionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageCreditCardPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageCreditCardPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params, and the returned view is
    // the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.shp_layout_item_page_credit_card_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageCreditCardPromotionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    return new ShpLayoutItemPageCreditCardPromotionBinding((LinearLayout) rootView);
  }
}
