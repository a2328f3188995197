/*
 * Binds the sto_item_header_promotion_details view tree: a LinearLayout root with a horizontal
 * scroll container, two images, three text views and an included block wrapped in its own
 * StoPromotionDetailsContentBinding. bind looks the views up in a fixed order and stops at the
 * first missing one, reporting it by resource name. The nested binding is built inside that same
 * sequence, so the included layout is bound before the remaining views are checked.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * Holds the views of R.layout.sto_item_header_promotion_details.
 */
public final class StoItemHeaderPromotionDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ECHorizontalScrollLayout promotionDetailCategoryContainer;

  /**
   * This is not a view but a binding for the included content layout. Reach its views through this
   * object rather than with findViewById on the root.
   */
  @NonNull
  public final StoPromotionDetailsContentBinding promotionDetailContentContainer;

  @NonNull
  public final ECSuperImageView promotionDetailStoreIcon;

  @NonNull
  public final ECSuperImageView promotionDetailImage;

  @NonNull
  public final TextView promotionDetailTitle;

  @NonNull
  public final TextView promotionDetailTime;

  @NonNull
  public final TextView promotionDetailMethod;

  /**
   * Parameter order follows the lookups in bind, while the fields are assigned in a different
   * order. Only the names matter, since each argument goes to the field of the same name.
   */
  private StoItemHeaderPromotionDetailsBinding(@NonNull LinearLayout rootView, @NonNull ECHorizontalScrollLayout promotionDetailCategoryContainer, @NonNull StoPromotionDetailsContentBinding promotionDetailContentContainer, @NonNull ECSuperImageView promotionDetailStoreIcon, @NonNull ECSuperImageView promotionDetailImage, @NonNull TextView promotionDetailTitle, @NonNull TextView promotionDetailTime, @NonNull TextView promotionDetailMethod) {
    this.rootView = rootView;
    this.promotionDetailImage = promotionDetailImage;
    this.promotionDetailTitle = promotionDetailTitle;
    this.promotionDetailTime = promotionDetailTime;
    this.promotionDetailMethod = promotionDetailMethod;
    this.promotionDetailCategoryContainer = promotionDetailCategoryContainer;
    this.promotionDetailContentContainer = promotionDetailContentContainer;
    this.promotionDetailStoreIcon = promotionDetailStoreIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemHeaderPromotionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemHeaderPromotionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added to parent by hand below,
    // and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.sto_item_header_promotion_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemHeaderPromotionDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break leaves id holding the ID that failed. For example, a
    // missing promotion_detail_title ends the block with id equal to R.id.promotion_detail_title,
    // and the views after it are never looked up.
    missingId: {
      id = R.id.promotion_detail_category_container;
      ECHorizontalScrollLayout promotionDetailCategoryContainer = rootView.findViewById(id);
      if (promotionDetailCategoryContainer == null) {
        break missingId;
      }

      id = R.id.promotion_detail_content_container;
      View promotionDetailContentContainer = rootView.findViewById(id);
      if (promotionDetailContentContainer == null) {
        break missingId;
      }
      // The included view is found as a plain View and then bound. Any exception from that nested
      // bind propagates out of this method before the store icon is looked up.
      StoPromotionDetailsContentBinding binding_promotionDetailContentContainer = StoPromotionDetailsContentBinding.bind(promotionDetailContentContainer);

      id = R.id.promotion_detail_store_icon;
      ECSuperImageView promotionDetailStoreIcon = rootView.findViewById(id);
      if (promotionDetailStoreIcon == null) {
        break missingId;
      }

      id = R.id.promotion_detail_image;
      ECSuperImageView promotionDetailImage = rootView.findViewById(id);
      if (promotionDetailImage == null) {
        break missingId;
      }

      id = R.id.promotion_detail_title;
      TextView promotionDetailTitle = rootView.findViewById(id);
      if (promotionDetailTitle == null) {
        break missingId;
      }

      id = R.id.promotion_detail_time;
      TextView promotionDetailTime = rootView.findViewById(id);
      if (promotionDetailTime == null) {
        break missingId;
      }

      id = R.id.promotion_detail_method;
      TextView promotionDetailMethod = rootView.findViewById(id);
      if (promotionDetailMethod == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new StoItemHeaderPromotionDetailsBinding((LinearLayout) rootView, promotionDetailCategoryContainer, binding_promotionDetailContentContainer, promotionDetailStoreIcon, promotionDetailImage, promotionDetailTitle, promotionDetailTime, promotionDetailMethod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
