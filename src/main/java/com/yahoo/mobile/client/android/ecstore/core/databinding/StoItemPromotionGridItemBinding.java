/*
 * Binds the promotion grid item to typed fields. The item is a ConstraintLayout with a product
 * image and an action area made of a container, an icon and a label. inflate builds the layout and
 * hands its root to bind. bind looks up the four children in order and returns a binding only when
 * all of them exist; otherwise it throws with the name of the first missing id.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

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

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemPromotionGridItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the view to ConstraintLayout, so the top element of the
   * layout must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout promotionCardAction;

  @NonNull
  public final ImageView promotionCardActionImg;

  @NonNull
  public final TextView promotionCardActionTxt;

  @NonNull
  public final ECSuperImageView promotionCardProductImg;

  /**
   * Only bind calls this, after each view has been found, so every field is non-null.
   */
  private StoItemPromotionGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout promotionCardAction, @NonNull ImageView promotionCardActionImg,
      @NonNull TextView promotionCardActionTxt, @NonNull ECSuperImageView promotionCardProductImg) {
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
  public static StoItemPromotionGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent when attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static StoItemPromotionGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns this item's own root rather than parent, so
    // bind sees the right view while parent still supplies layout params.
    View root = inflater.inflate(R.layout.sto_item_promotion_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemPromotionGridItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Checks go in this order. If the action container and the product image are both absent,
      // promotion_card_action is reported.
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
      ECSuperImageView promotionCardProductImg = rootView.findViewById(id);
      if (promotionCardProductImg == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new StoItemPromotionGridItemBinding((ConstraintLayout) rootView, promotionCardAction,
          promotionCardActionImg, promotionCardActionTxt, promotionCardProductImg);
    }
    // Reached only after a break. id still holds the failed lookup, which is turned into a
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
