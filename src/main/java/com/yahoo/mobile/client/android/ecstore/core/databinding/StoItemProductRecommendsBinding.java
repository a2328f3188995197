/*
 * Binds the sto_item_product_recommends layout, a LinearLayout root holding a label text view and
 * a RecommendedProductsLayout, into one object with typed fields. inflate loads the layout and
 * passes the root to bind, which null-checks both IDs before constructing the instance and
 * otherwise throws naming the missing one.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.RecommendedProductsLayout;

public final class StoItemProductRecommendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recommendedProductLabel;

  /**
   * Typed as RecommendedProductsLayout, so the view with this ID must be of that class; a
   * different class fails in bind with ClassCastException.
   */
  @NonNull
  public final RecommendedProductsLayout recommendedProductView;

  private StoItemProductRecommendsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recommendedProductLabel,
      @NonNull RecommendedProductsLayout recommendedProductView) {
    this.rootView = rootView;
    this.recommendedProductLabel = recommendedProductLabel;
    this.recommendedProductView = recommendedProductView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductRecommendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductRecommendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_item_product_recommends, parent, false);
    // With attachToParent true, parent must not be null; the root is added only after inflation
    // with attach false, so bind receives the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductRecommendsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The label is checked first, so if both views are absent the message names
      // recommended_product_label.
      id = R.id.recommended_product_label;
      TextView recommendedProductLabel = rootView.findViewById(id);
      if (recommendedProductLabel == null) {
        break missingId;
      }

      id = R.id.recommended_product_view;
      RecommendedProductsLayout recommendedProductView = rootView.findViewById(id);
      if (recommendedProductView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; the cast is unchecked and throws ClassCastException for
      // any other root.
      return new StoItemProductRecommendsBinding((LinearLayout) rootView, recommendedProductLabel,
          recommendedProductView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
