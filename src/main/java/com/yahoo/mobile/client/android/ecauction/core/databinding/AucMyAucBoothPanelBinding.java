/*
 * Binds the auc_my_auc_booth_panel layout: a LinearLayout root whose six children (a promotion
 * badge, four text views and the ratings group) become final fields. inflate creates the view tree
 * and passes it to bind, which resolves each child by ID before the private constructor runs, so a
 * returned binding holds no null field. getRoot returns the same view that bind received.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.BadgeView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucMyAucBoothPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BadgeView bvPromotionCount;

  @NonNull
  public final TextView tvAboutMe;

  @NonNull
  public final TextView tvLiveProfile;

  @NonNull
  public final TextView tvPromotion;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final LinearLayout vgRatings;

  private AucMyAucBoothPanelBinding(@NonNull LinearLayout rootView, @NonNull BadgeView bvPromotionCount, @NonNull TextView tvAboutMe, @NonNull TextView tvLiveProfile, @NonNull TextView tvPromotion, @NonNull TextView tvRating, @NonNull LinearLayout vgRatings) {
    this.rootView = rootView;
    this.bvPromotionCount = bvPromotionCount;
    this.tvAboutMe = tvAboutMe;
    this.tvLiveProfile = tvLiveProfile;
    this.tvPromotion = tvPromotion;
    this.tvRating = tvRating;
    this.vgRatings = vgRatings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMyAucBoothPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMyAucBoothPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here, because attachToRoot is false. The root is added
    // by hand below, and that add needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.auc_my_auc_booth_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMyAucBoothPanelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss, leaving id on that view. With
    // bv_promotion_count found but tv_about_me absent, the block breaks with id equal to
    // tv_about_me, and tv_live_profile onward are never searched.
    missingId: {
      id = R.id.bv_promotion_count;
      BadgeView bvPromotionCount = rootView.findViewById(id);
      if (bvPromotionCount == null) {
        break missingId;
      }

      id = R.id.tv_about_me;
      TextView tvAboutMe = rootView.findViewById(id);
      if (tvAboutMe == null) {
        break missingId;
      }

      id = R.id.tv_live_profile;
      TextView tvLiveProfile = rootView.findViewById(id);
      if (tvLiveProfile == null) {
        break missingId;
      }

      id = R.id.tv_promotion;
      TextView tvPromotion = rootView.findViewById(id);
      if (tvPromotion == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      TextView tvRating = rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.vg_ratings;
      LinearLayout vgRatings = rootView.findViewById(id);
      if (vgRatings == null) {
        break missingId;
      }

      return new AucMyAucBoothPanelBinding((LinearLayout) rootView, bvPromotionCount, tvAboutMe, tvLiveProfile, tvPromotion, tvRating, vgRatings);
    }
    // The numeric ID becomes its resource name for the message, and the failure surfaces as a
    // NullPointerException instead of a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
