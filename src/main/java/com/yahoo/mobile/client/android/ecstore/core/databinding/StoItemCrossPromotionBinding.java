/*
 * Binds the cross-promotion card layout. inflate builds the view tree and hands its root to bind.
 * bind looks up sixteen child views by id in a fixed order and passes them, with the root cast to
 * CardView, to the private constructor. That constructor stores each one in a final field. A
 * missing view ends bind at the first absent id with a NullPointerException naming it, so a
 * returned binding has every field set.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class StoItemCrossPromotionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView brandIconTotalCount;

  @NonNull
  public final LinearLayout crossPromotionStoreIcon;

  /**
   * crossStore1 through crossStore8 are eight separate fields, one per id from cross_store_1 to
   * cross_store_8. Code that handles them in sequence must name each one, since they are not held
   * in an array.
   */
  @NonNull
  public final ECSuperImageView crossStore1;

  @NonNull
  public final ECSuperImageView crossStore2;

  @NonNull
  public final ECSuperImageView crossStore3;

  @NonNull
  public final ECSuperImageView crossStore4;

  @NonNull
  public final ECSuperImageView crossStore5;

  @NonNull
  public final ECSuperImageView crossStore6;

  @NonNull
  public final ECSuperImageView crossStore7;

  @NonNull
  public final ECSuperImageView crossStore8;

  /**
   * This FrameLayout is found under its own id, cross_store_8_view, apart from the crossStore8
   * image view. Both must be present for bind to succeed.
   */
  @NonNull
  public final FrameLayout crossStore8View;

  @NonNull
  public final TextView promotionDuration;

  @NonNull
  public final ECSuperImageView promotionImage;

  @NonNull
  public final TextView promotionParticipatedCount;

  /**
   * Tag is a type from an imported library. It is found by id like the other views and is not
   * wrapped in a nested binding.
   */
  @NonNull
  public final Tag promotionTag;

  @NonNull
  public final TextView promotionTitle;

  private StoItemCrossPromotionBinding(@NonNull CardView rootView,
      @NonNull TextView brandIconTotalCount, @NonNull LinearLayout crossPromotionStoreIcon,
      @NonNull ECSuperImageView crossStore1, @NonNull ECSuperImageView crossStore2,
      @NonNull ECSuperImageView crossStore3, @NonNull ECSuperImageView crossStore4,
      @NonNull ECSuperImageView crossStore5, @NonNull ECSuperImageView crossStore6,
      @NonNull ECSuperImageView crossStore7, @NonNull ECSuperImageView crossStore8,
      @NonNull FrameLayout crossStore8View, @NonNull TextView promotionDuration,
      @NonNull ECSuperImageView promotionImage, @NonNull TextView promotionParticipatedCount,
      @NonNull Tag promotionTag, @NonNull TextView promotionTitle) {
    this.rootView = rootView;
    this.brandIconTotalCount = brandIconTotalCount;
    this.crossPromotionStoreIcon = crossPromotionStoreIcon;
    this.crossStore1 = crossStore1;
    this.crossStore2 = crossStore2;
    this.crossStore3 = crossStore3;
    this.crossStore4 = crossStore4;
    this.crossStore5 = crossStore5;
    this.crossStore6 = crossStore6;
    this.crossStore7 = crossStore7;
    this.crossStore8 = crossStore8;
    this.crossStore8View = crossStore8View;
    this.promotionDuration = promotionDuration;
    this.promotionImage = promotionImage;
    this.promotionParticipatedCount = promotionParticipatedCount;
    this.promotionTag = promotionTag;
    this.promotionTitle = promotionTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemCrossPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached, and the caller must add getRoot() to a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemCrossPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout params; attaching happens just below. If
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.sto_item_cross_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemCrossPromotionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The order of the lookups decides which id is reported when several are missing:
    // brand_icon_total_count is checked first, promotion_title last.
    missingId: {
      id = R.id.brand_icon_total_count;
      TextView brandIconTotalCount = rootView.findViewById(id);
      if (brandIconTotalCount == null) {
        break missingId;
      }

      id = R.id.cross_promotion_store_icon;
      LinearLayout crossPromotionStoreIcon = rootView.findViewById(id);
      if (crossPromotionStoreIcon == null) {
        break missingId;
      }

      id = R.id.cross_store_1;
      // Each cross_store id must resolve to a view assignable to ECSuperImageView. A view of
      // another type throws ClassCastException here instead of failing the null check.
      ECSuperImageView crossStore1 = rootView.findViewById(id);
      if (crossStore1 == null) {
        break missingId;
      }

      id = R.id.cross_store_2;
      ECSuperImageView crossStore2 = rootView.findViewById(id);
      if (crossStore2 == null) {
        break missingId;
      }

      id = R.id.cross_store_3;
      ECSuperImageView crossStore3 = rootView.findViewById(id);
      if (crossStore3 == null) {
        break missingId;
      }

      id = R.id.cross_store_4;
      ECSuperImageView crossStore4 = rootView.findViewById(id);
      if (crossStore4 == null) {
        break missingId;
      }

      id = R.id.cross_store_5;
      ECSuperImageView crossStore5 = rootView.findViewById(id);
      if (crossStore5 == null) {
        break missingId;
      }

      id = R.id.cross_store_6;
      ECSuperImageView crossStore6 = rootView.findViewById(id);
      if (crossStore6 == null) {
        break missingId;
      }

      id = R.id.cross_store_7;
      ECSuperImageView crossStore7 = rootView.findViewById(id);
      if (crossStore7 == null) {
        break missingId;
      }

      // The numbered image lookups end here with cross_store_8. The container under
      // cross_store_8_view is checked right after it as a separate view.
      id = R.id.cross_store_8;
      ECSuperImageView crossStore8 = rootView.findViewById(id);
      if (crossStore8 == null) {
        break missingId;
      }

      id = R.id.cross_store_8_view;
      FrameLayout crossStore8View = rootView.findViewById(id);
      if (crossStore8View == null) {
        break missingId;
      }

      id = R.id.promotion_duration;
      TextView promotionDuration = rootView.findViewById(id);
      if (promotionDuration == null) {
        break missingId;
      }

      id = R.id.promotion_image;
      ECSuperImageView promotionImage = rootView.findViewById(id);
      if (promotionImage == null) {
        break missingId;
      }

      id = R.id.promotion_participated_count;
      TextView promotionParticipatedCount = rootView.findViewById(id);
      if (promotionParticipatedCount == null) {
        break missingId;
      }

      id = R.id.promotion_tag;
      // This lookup cast needs the view under promotion_tag to be a Tag. A missing view takes the
      // same break path as the others.
      Tag promotionTag = rootView.findViewById(id);
      if (promotionTag == null) {
        break missingId;
      }

      id = R.id.promotion_title;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      // The cast needs a CardView root. Any other root type throws ClassCastException only after
      // all sixteen lookups have passed.
      return new StoItemCrossPromotionBinding((CardView) rootView, brandIconTotalCount,
          crossPromotionStoreIcon, crossStore1, crossStore2, crossStore3, crossStore4, crossStore5,
          crossStore6, crossStore7, crossStore8, crossStore8View, promotionDuration, promotionImage,
          promotionParticipatedCount, promotionTag, promotionTitle);
    }
    // id still holds the failed lookup, so getResourceName turns it into the readable resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
