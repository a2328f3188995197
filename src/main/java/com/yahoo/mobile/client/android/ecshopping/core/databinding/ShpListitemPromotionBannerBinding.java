/*
 * Binds the five child views of a cross-promotion banner rooted in a ConstraintLayout: action and
 * activity-time text, a URLImageView, a Tag view and a title. bind looks them up by ID in that
 * order and builds the binding only when all five are found, throwing otherwise. The inflate
 * overloads inflate the banner layout and delegate to bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class ShpListitemPromotionBannerBinding implements ViewBinding {

  /**
   * The view passed to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView crossPromotionAction;

  @NonNull
  public final TextView crossPromotionActivityTime;

  @NonNull
  public final URLImageView crossPromotionImage;

  @NonNull
  public final Tag crossPromotionTag;

  @NonNull
  public final TextView crossPromotionTitle;

  /**
   * Private so that instances come only from bind, after each argument has been found.
   */
  private ShpListitemPromotionBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView crossPromotionAction, @NonNull TextView crossPromotionActivityTime,
      @NonNull URLImageView crossPromotionImage, @NonNull Tag crossPromotionTag,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemPromotionBannerBinding bind(@NonNull View view) {
    int id;
    // Any break lands after this block with id still on the failed lookup, so the exception names
    // the first missing view and later lookups are skipped.
    missingId: {
      id = R.id.cross_promotion_action;
      TextView crossPromotionAction = view.findViewById(id);
      if (crossPromotionAction == null) {
        break missingId;
      }

      id = R.id.cross_promotion_activity_time;
      TextView crossPromotionActivityTime = view.findViewById(id);
      if (crossPromotionActivityTime == null) {
        break missingId;
      }

      id = R.id.cross_promotion_image;
      URLImageView crossPromotionImage = view.findViewById(id);
      if (crossPromotionImage == null) {
        break missingId;
      }

      id = R.id.cross_promotion_tag;
      // The result is cast to Tag through type inference, so a view with this ID but of another
      // class throws ClassCastException instead of the missing-view error.
      Tag crossPromotionTag = view.findViewById(id);
      if (crossPromotionTag == null) {
        break missingId;
      }

      id = R.id.cross_promotion_title;
      TextView crossPromotionTitle = view.findViewById(id);
      if (crossPromotionTitle == null) {
        break missingId;
      }

      return new ShpListitemPromotionBannerBinding((ConstraintLayout) view, crossPromotionAction,
          crossPromotionActivityTime, crossPromotionImage, crossPromotionTag, crossPromotionTitle);
    }
    // getResourceName turns the numeric ID into a readable name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemPromotionBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemPromotionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The banner is inflated detached so its root comes back; when attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.shp_listitem_promotion_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
