/*
 * Binds shp_listitem_bottom_sheet_cobranded_card, whose root is a LinearLayout rather than a
 * ConstraintLayout. It exposes a promotion TextView and an ImageView named cobrandedCardWatchAll.
 * inflate inflates the layout and calls bind, which checks both children by ID in that order and
 * throws, naming the first one absent.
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
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemBottomSheetCobrandedCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cobrandedCardPromotion;

  @NonNull
  public final ImageView cobrandedCardWatchAll;

  private ShpListitemBottomSheetCobrandedCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cobrandedCardPromotion, @NonNull ImageView cobrandedCardWatchAll) {
    this.rootView = rootView;
    this.cobrandedCardPromotion = cobrandedCardPromotion;
    this.cobrandedCardWatchAll = cobrandedCardWatchAll;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout methods
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemBottomSheetCobrandedCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemBottomSheetCobrandedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and calling addView below gives the same result as attaching, while
    // keeping the inflated root as the value handed to bind.
    View root = inflater.inflate(R.layout.shp_listitem_bottom_sheet_cobranded_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemBottomSheetCobrandedCardBinding bind(@NonNull View rootView) {
    int id;
    // cobranded_card_promotion is checked first, so when both views are missing the message names
    // cobranded_card_promotion.
    missingId: {
      id = R.id.cobranded_card_promotion;
      TextView cobrandedCardPromotion = rootView.findViewById(id);
      if (cobrandedCardPromotion == null) {
        break missingId;
      }

      id = R.id.cobranded_card_watch_all;
      ImageView cobrandedCardWatchAll = rootView.findViewById(id);
      if (cobrandedCardWatchAll == null) {
        break missingId;
      }

      // The cast to LinearLayout matches the root type stored in the field. A layout whose root is
      // not a LinearLayout fails here with ClassCastException.
      return new ShpListitemBottomSheetCobrandedCardBinding((LinearLayout) rootView,
          cobrandedCardPromotion, cobrandedCardWatchAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
