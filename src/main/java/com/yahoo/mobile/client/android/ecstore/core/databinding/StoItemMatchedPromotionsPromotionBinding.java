/*
 * Binds the matched-promotions promotion layout, a FrameLayout root with title and type TextViews,
 * to typed fields. inflate creates the view tree, optionally attaches it, and passes it to bind.
 * bind looks up promotion_title, then promotion_type, and throws on the first one missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemMatchedPromotionsPromotionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView promotionTitle;

  @NonNull
  public final TextView promotionType;

  private StoItemMatchedPromotionsPromotionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView promotionTitle, @NonNull TextView promotionType) {
    this.rootView = rootView;
    this.promotionTitle = promotionTitle;
    this.promotionType = promotionType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemMatchedPromotionsPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemMatchedPromotionsPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false. When
    // attachToParent is true the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_matched_promotions_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemMatchedPromotionsPromotionBinding bind(@NonNull View rootView) {
    int id;
    // A failed check breaks out with id still set to the last ID tried. If both children are
    // absent, the message names promotion_title, not promotion_type.
    missingId: {
      id = R.id.promotion_title;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      id = R.id.promotion_type;
      TextView promotionType = rootView.findViewById(id);
      if (promotionType == null) {
        break missingId;
      }

      return new StoItemMatchedPromotionsPromotionBinding((FrameLayout) rootView, promotionTitle,
          promotionType);
    }
    // The message carries the full resource name from getResourceName rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
