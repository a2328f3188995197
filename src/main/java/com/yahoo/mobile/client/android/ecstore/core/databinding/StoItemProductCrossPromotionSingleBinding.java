/*
 * Wraps a single cross-promotion card. The CardView root holds action, activity-time and title
 * text views, an ECSuperImageView and a Tag view. The inflate methods load the layout and call
 * bind, which looks up all five children by id in a fixed order. It builds the binding only when
 * every one is found; otherwise it throws naming the first missing id. Callers then set content
 * through the public fields.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class StoItemProductCrossPromotionSingleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView crossPromotionAction;

  @NonNull
  public final TextView crossPromotionActivityTime;

  @NonNull
  public final ECSuperImageView crossPromotionImage;

  /**
   * bind only checks that a view with this id exists. Its Tag type is enforced by the cast at
   * assignment.
   */
  @NonNull
  public final Tag crossPromotionTag;

  @NonNull
  public final TextView crossPromotionTitle;

  private StoItemProductCrossPromotionSingleBinding(@NonNull CardView rootView,
      @NonNull TextView crossPromotionAction, @NonNull TextView crossPromotionActivityTime,
      @NonNull ECSuperImageView crossPromotionImage, @NonNull Tag crossPromotionTag,
      @NonNull TextView crossPromotionTitle) {
    this.rootView = rootView;
    this.crossPromotionAction = crossPromotionAction;
    this.crossPromotionActivityTime = crossPromotionActivityTime;
    this.crossPromotionImage = crossPromotionImage;
    this.crossPromotionTag = crossPromotionTag;
    this.crossPromotionTitle = crossPromotionTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductCrossPromotionSingleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the card root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductCrossPromotionSingleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching follows under attachToParent.
    View root = inflater.inflate(R.layout.sto_item_product_cross_promotion_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CardView, or the cast on return throws ClassCastException. Each
   * findViewById result is cast to its declared type on assignment. A view with the right id but
   * the wrong class therefore throws ClassCastException rather than yielding null.
   */
  @NonNull
  public static StoItemProductCrossPromotionSingleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      id = R.id.cross_promotion_action;
      TextView crossPromotionAction = rootView.findViewById(id);
      if (crossPromotionAction == null) {
        break missingId;
      }

      id = R.id.cross_promotion_activity_time;
      TextView crossPromotionActivityTime = rootView.findViewById(id);
      if (crossPromotionActivityTime == null) {
        break missingId;
      }

      id = R.id.cross_promotion_image;
      ECSuperImageView crossPromotionImage = rootView.findViewById(id);
      if (crossPromotionImage == null) {
        break missingId;
      }

      id = R.id.cross_promotion_tag;
      Tag crossPromotionTag = rootView.findViewById(id);
      if (crossPromotionTag == null) {
        break missingId;
      }

      id = R.id.cross_promotion_title;
      TextView crossPromotionTitle = rootView.findViewById(id);
      if (crossPromotionTitle == null) {
        break missingId;
      }

      return new StoItemProductCrossPromotionSingleBinding((CardView) rootView,
          crossPromotionAction, crossPromotionActivityTime, crossPromotionImage, crossPromotionTag,
          crossPromotionTitle);
    }
    // getResourceName turns the int id into a "package:type/entry" string. With only the tag
    // absent, the message reads "Missing required view with ID: " followed by the package and
    // id/cross_promotion_tag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
