/*
 * Inflates or wraps the single-product cross promotion layout, whose root is a CardView and which
 * binds no child views. Both inflate overloads pass the inflated root to bind. Bind rejects null,
 * casts the root to CardView and wraps it for getRoot().
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpEsstoreListitemProductCrossPromotionSingleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Only the root is kept. The layout defines no named children for this binding to expose.
   */
  private ShpEsstoreListitemProductCrossPromotionSingleBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreListitemProductCrossPromotionSingleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreListitemProductCrossPromotionSingleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, not for attaching. When attachToParent is true,
    // the code below needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_esstore_listitem_product_cross_promotion_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreListitemProductCrossPromotionSingleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CardView makes this cast throw ClassCastException.
    return new ShpEsstoreListitemProductCrossPromotionSingleBinding((CardView) rootView);
  }
}
