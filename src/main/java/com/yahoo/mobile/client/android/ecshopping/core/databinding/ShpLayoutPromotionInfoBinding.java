/*
 * Binds a promotion info layout whose RelativeLayout root also serves as promotionInfoLayout,
 * together with an arrow image and three text views found under it. bind checks the four child ids
 * one after another and builds the instance only when all are present. The inflate overloads
 * inflate the layout and then call bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutPromotionInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView promotionInfoArrow;

  @NonNull
  public final TextView promotionInfoDescription;

  @NonNull
  public final RelativeLayout promotionInfoLayout;

  @NonNull
  public final TextView promotionInfoTime;

  @NonNull
  public final TextView promotionInfoTitle;

  private ShpLayoutPromotionInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView promotionInfoArrow, @NonNull TextView promotionInfoDescription,
      @NonNull RelativeLayout promotionInfoLayout, @NonNull TextView promotionInfoTime,
      @NonNull TextView promotionInfoTitle) {
    this.rootView = rootView;
    this.promotionInfoArrow = promotionInfoArrow;
    this.promotionInfoDescription = promotionInfoDescription;
    this.promotionInfoLayout = promotionInfoLayout;
    this.promotionInfoTime = promotionInfoTime;
    this.promotionInfoTitle = promotionInfoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutPromotionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutPromotionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created with parent's layout params but not attached. Attaching happens below
    // only if requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.shp_layout_promotion_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutPromotionInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run arrow, description, time, title, so that order decides which id the error
      // reports when more than one is missing.
      id = R.id.promotion_info_arrow;
      ImageView promotionInfoArrow = rootView.findViewById(id);
      if (promotionInfoArrow == null) {
        break missingId;
      }

      id = R.id.promotion_info_description;
      TextView promotionInfoDescription = rootView.findViewById(id);
      if (promotionInfoDescription == null) {
        break missingId;
      }

      // promotionInfoLayout needs no lookup because it is the root itself. The cast throws
      // ClassCastException if the root is not a RelativeLayout, and because it runs between
      // lookups, that failure can come before the time and title checks.
      RelativeLayout promotionInfoLayout = (RelativeLayout) rootView;

      id = R.id.promotion_info_time;
      TextView promotionInfoTime = rootView.findViewById(id);
      if (promotionInfoTime == null) {
        break missingId;
      }

      id = R.id.promotion_info_title;
      TextView promotionInfoTitle = rootView.findViewById(id);
      if (promotionInfoTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as promotionInfoLayout, so getRoot and the field
      // give the same object.
      return new ShpLayoutPromotionInfoBinding((RelativeLayout) rootView, promotionInfoArrow,
          promotionInfoDescription, promotionInfoLayout, promotionInfoTime, promotionInfoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
