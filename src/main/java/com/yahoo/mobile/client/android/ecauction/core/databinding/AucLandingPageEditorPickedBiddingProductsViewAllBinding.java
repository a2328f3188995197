/*
 * Wraps the layout auc_landing_page_editor_picked_bidding_products_view_all, whose root must be a
 * CardView and which exposes no child views. inflate inflates the layout and passes the root to
 * bind, which only checks it and casts it.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageEditorPickedBiddingProductsViewAllBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private AucLandingPageEditorPickedBiddingProductsViewAllBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the card is neither attached nor given layout params from a container.
   */
  @NonNull
  public static AucLandingPageEditorPickedBiddingProductsViewAllBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageEditorPickedBiddingProductsViewAllBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, since attachToRoot is false. addView attaches the card
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_landing_page_editor_picked_bidding_products_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageEditorPickedBiddingProductsViewAllBinding bind(
      @NonNull View rootView) {
    // There are no children to look up, so this null check is the only validation. A non-null root
    // that is not a CardView throws ClassCastException on the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AucLandingPageEditorPickedBiddingProductsViewAllBinding((CardView) rootView);
  }
}
