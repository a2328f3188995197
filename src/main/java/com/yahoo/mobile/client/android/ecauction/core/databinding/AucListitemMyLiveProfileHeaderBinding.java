/*
 * Binds the auc_listitem_my_live_profile_header layout, a ConstraintLayout root with nine required
 * descendant views, including a FollowCapsuleButton and a LottieAnimationView. bind resolves them
 * by ID in the order listed and hands them to the private constructor, whose public final fields
 * let callers use the views without further lookups. inflate only creates and optionally attaches
 * the tree before delegating to bind, so a layout lacking any of the nine IDs fails at binding
 * time with a NullPointerException naming that ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemMyLiveProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FollowCapsuleButton fcbHostProfileFollow;

  @NonNull
  public final UriImageView ivHostProfileBackground;

  @NonNull
  public final ImageView ivOnAirIndicator;

  /**
   * Found by R.id.lottie_animation_view. The layout element must be a LottieAnimationView for the
   * lookup's implicit cast to succeed.
   */
  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView tvFansCounts;

  @NonNull
  public final TextView tvHostBoothPage;

  @NonNull
  public final TextView tvLikesCounts;

  @NonNull
  public final TextView tvLiveHostId;

  @NonNull
  public final TextView tvLiveHostName;

  private AucListitemMyLiveProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull FollowCapsuleButton fcbHostProfileFollow, @NonNull UriImageView ivHostProfileBackground, @NonNull ImageView ivOnAirIndicator, @NonNull LottieAnimationView lottieAnimationView, @NonNull TextView tvFansCounts, @NonNull TextView tvHostBoothPage, @NonNull TextView tvLikesCounts, @NonNull TextView tvLiveHostId, @NonNull TextView tvLiveHostName) {
    this.rootView = rootView;
    this.fcbHostProfileFollow = fcbHostProfileFollow;
    this.ivHostProfileBackground = ivHostProfileBackground;
    this.ivOnAirIndicator = ivOnAirIndicator;
    this.lottieAnimationView = lottieAnimationView;
    this.tvFansCounts = tvFansCounts;
    this.tvHostBoothPage = tvHostBoothPage;
    this.tvLikesCounts = tvLikesCounts;
    this.tvLiveHostId = tvLiveHostId;
    this.tvLiveHostName = tvLiveHostName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemMyLiveProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemMyLiveProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_listitem_my_live_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemMyLiveProfileHeaderBinding bind(@NonNull View rootView) {
    // There is no separate null check on rootView in this bind, so a null root throws a
    // NullPointerException at the first findViewById.
    int id;
    missingId: {
      // Lookups run in the order below, so when several IDs are missing, only the first one is
      // reported, starting with fcb_host_profile_follow.
      id = R.id.fcb_host_profile_follow;
      FollowCapsuleButton fcbHostProfileFollow = rootView.findViewById(id);
      if (fcbHostProfileFollow == null) {
        break missingId;
      }

      id = R.id.iv_host_profile_background;
      UriImageView ivHostProfileBackground = rootView.findViewById(id);
      if (ivHostProfileBackground == null) {
        break missingId;
      }

      id = R.id.iv_on_air_indicator;
      ImageView ivOnAirIndicator = rootView.findViewById(id);
      if (ivOnAirIndicator == null) {
        break missingId;
      }

      id = R.id.lottie_animation_view;
      LottieAnimationView lottieAnimationView = rootView.findViewById(id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.tv_fans_counts;
      TextView tvFansCounts = rootView.findViewById(id);
      if (tvFansCounts == null) {
        break missingId;
      }

      id = R.id.tv_host_booth_page;
      TextView tvHostBoothPage = rootView.findViewById(id);
      if (tvHostBoothPage == null) {
        break missingId;
      }

      id = R.id.tv_likes_counts;
      TextView tvLikesCounts = rootView.findViewById(id);
      if (tvLikesCounts == null) {
        break missingId;
      }

      id = R.id.tv_live_host_id;
      TextView tvLiveHostId = rootView.findViewById(id);
      if (tvLiveHostId == null) {
        break missingId;
      }

      id = R.id.tv_live_host_name;
      TextView tvLiveHostName = rootView.findViewById(id);
      if (tvLiveHostName == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast to ConstraintLayout throws
      // ClassCastException if the layout's root is some other type.
      return new AucListitemMyLiveProfileHeaderBinding((ConstraintLayout) rootView, fcbHostProfileFollow, ivHostProfileBackground, ivOnAirIndicator, lottieAnimationView, tvFansCounts, tvHostBoothPage, tvLikesCounts, tvLiveHostId, tvLiveHostName);
    }
    // getResourceName gives the package-qualified name of the missing ID, so the exception text
    // points at the exact element the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
