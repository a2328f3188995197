/*
 * Binds the relevant promotion layout: a LinearLayout root, exposed as both getRoot and the
 * container field, with a title text view found by id. inflate builds the view tree, and bind
 * checks the single title id, throwing with its resource name if it is absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageRelevantPromotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, kept under a separate name.
   */
  @NonNull
  public final LinearLayout productitemRelevantPromotionsContainer;

  @NonNull
  public final TextView productitemRelevantPromotionsTitle;

  private ShpLayoutItemPageRelevantPromotionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productitemRelevantPromotionsContainer,
      @NonNull TextView productitemRelevantPromotionsTitle) {
    this.rootView = rootView;
    this.productitemRelevantPromotionsContainer = productitemRelevantPromotionsContainer;
    this.productitemRelevantPromotionsTitle = productitemRelevantPromotionsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageRelevantPromotionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageRelevantPromotionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachToParent true with a null parent fails at
    // addView below.
    View root = inflater.inflate(R.layout.shp_layout_item_page_relevant_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageRelevantPromotionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // No lookup is needed, so this comes before id is first assigned; the only break follows
      // that assignment.
      LinearLayout productitemRelevantPromotionsContainer = (LinearLayout) rootView;

      id = R.id.productitem_relevant_promotions_title;
      TextView productitemRelevantPromotionsTitle = rootView.findViewById(id);
      if (productitemRelevantPromotionsTitle == null) {
        break missingId;
      }

      return new ShpLayoutItemPageRelevantPromotionBinding((LinearLayout) rootView,
          productitemRelevantPromotionsContainer, productitemRelevantPromotionsTitle);
    }
    // Only R.id.productitem_relevant_promotions_title can be named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
