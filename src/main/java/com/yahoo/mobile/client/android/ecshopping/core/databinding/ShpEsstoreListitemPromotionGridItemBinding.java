/*
 * Wraps an inflated promotion-grid product cell: a ConstraintLayout root holding a URLImageView
 * product image and an action row, a LinearLayout with an icon and a label. Callers use either
 * inflate overload or go straight to bind. The private constructor leaves bind as the only
 * builder, and bind stores every child it finds in a public final field. A child missing from the
 * layout stops bind with a NullPointerException that names the missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpEsstoreListitemPromotionGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout promotionCardAction;

  @NonNull
  public final ImageView promotionCardActionImg;

  @NonNull
  public final TextView promotionCardActionTxt;

  @NonNull
  public final URLImageView promotionCardProductImg;

  private ShpEsstoreListitemPromotionGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout promotionCardAction, @NonNull ImageView promotionCardActionImg,
      @NonNull TextView promotionCardActionTxt, @NonNull URLImageView promotionCardProductImg) {
    this.rootView = rootView;
    this.promotionCardAction = promotionCardAction;
    this.promotionCardActionImg = promotionCardActionImg;
    this.promotionCardActionTxt = promotionCardActionTxt;
    this.promotionCardProductImg = promotionCardProductImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreListitemPromotionGridItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreListitemPromotionGridItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching returns this cell's root and lets the
    // parent's layout params apply; the manual addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_esstore_listitem_promotion_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreListitemPromotionGridItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The four ids are looked up in order, and the first null breaks out with id still set; for
    // example, a layout lacking promotion_card_action_img ends with that id in the message.
    missingId: {
      id = R.id.promotion_card_action;
      LinearLayout promotionCardAction = rootView.findViewById(id);
      if (promotionCardAction == null) {
        break missingId;
      }

      id = R.id.promotion_card_action_img;
      ImageView promotionCardActionImg = rootView.findViewById(id);
      if (promotionCardActionImg == null) {
        break missingId;
      }

      id = R.id.promotion_card_action_txt;
      TextView promotionCardActionTxt = rootView.findViewById(id);
      if (promotionCardActionTxt == null) {
        break missingId;
      }

      id = R.id.promotion_card_product_img;
      URLImageView promotionCardProductImg = rootView.findViewById(id);
      if (promotionCardProductImg == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a ConstraintLayout.
      return new ShpEsstoreListitemPromotionGridItemBinding((ConstraintLayout) rootView,
          promotionCardAction, promotionCardActionImg, promotionCardActionTxt,
          promotionCardProductImg);
    }
    // getResourceName gives the package:type/entry form, so the message reads like
    // ...:id/promotion_card_action_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
