/*
 * Exposes the ecsuper_item_promotion_card layout through ViewBinding, with a PromotionCardView as
 * the layout root. The inflate overloads produce a detached view, attach it only on request, and
 * hand it to bind. bind casts that view and stores it both as the root and as promotionCard.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.PromotionCardView;

public final class EcsuperItemPromotionCardBinding implements ViewBinding {
  @NonNull
  private final PromotionCardView rootView;

  @NonNull
  public final PromotionCardView promotionCard;

  private EcsuperItemPromotionCardBinding(@NonNull PromotionCardView rootView,
      @NonNull PromotionCardView promotionCard) {
    this.rootView = rootView;
    this.promotionCard = promotionCard;
  }

  @Override
  @NonNull
  public PromotionCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperItemPromotionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperItemPromotionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card itself rather than parent, which is what
    // bind must receive for its cast to succeed.
    View root = inflater.inflate(R.layout.ecsuper_item_promotion_card, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the one-argument inflate never reaches this line because it
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperItemPromotionCardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a PromotionCardView, for example when bind is
    // given a parent container instead of the card.
    PromotionCardView promotionCard = (PromotionCardView) rootView;

    return new EcsuperItemPromotionCardBinding((PromotionCardView) rootView, promotionCard);
  }
}
