/*
 * Wraps the promotion-item layout, whose root is a CardView holding one required ImageView, so
 * callers reach that image through a typed field instead of repeated lookups. Both inflate
 * overloads end in bind, which also works on a view inflated elsewhere. bind checks that the image
 * exists before it builds the holder.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPagePowerPackHotLiveroomsPromotionItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView promotionIv;

  private AucLandingPagePowerPackHotLiveroomsPromotionItemBinding(@NonNull CardView rootView,
      @NonNull ImageView promotionIv) {
    this.rootView = rootView;
    this.promotionIv = promotionIv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPagePowerPackHotLiveroomsPromotionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPagePowerPackHotLiveroomsPromotionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent without adding the view. The add happens below only when asked, so a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.auc_landing_page_power_pack_hot_liverooms_promotion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPagePowerPackHotLiveroomsPromotionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.promotion_iv;
      ImageView promotionIv = (ImageView) rootView.findViewById(id);
      if (promotionIv == null) {
        break missingId;
      }

      return new AucLandingPagePowerPackHotLiveroomsPromotionItemBinding((CardView) rootView,
          promotionIv);
    }
    // id still holds the ID of the lookup that failed, so the message names the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
