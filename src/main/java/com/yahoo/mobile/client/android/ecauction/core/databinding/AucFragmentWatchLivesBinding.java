/*
 * Binds the live-watching layout, rooted in a FrameLayout, to an object with sixteen public view
 * fields. They cover a drawer, a video container, a pager, a product list, loading and empty
 * states and bidding text. inflate delegates to bind, which runs fifteen findViewById checks in a
 * fixed order, fills the remaining field from the root itself and then calls the private
 * constructor. The first absent view ends bind with an exception naming its ID, so a binding is
 * either complete or not produced at all.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.DisableTouchEventFrameLayout;
import com.yahoo.mobile.client.android.ecauction.ui.LockableViewPager;
import com.yahoo.mobile.client.android.libs.mango.Loader;

public final class AucFragmentWatchLivesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final UriImageView defaultImgIv;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout emptyView;

  /**
   * Guidelines are ConstraintLayout helpers, but bind checks them like any other view, so removing
   * one from the layout makes bind fail.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView iconLiveRoomInexistent;

  @NonNull
  public final Loader ivLoading;

  /**
   * Refers to the same object as rootView, since bind fills it from the root rather than by
   * lookup.
   */
  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final RecyclerView liveProductRv;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final LockableViewPager switchPager;

  @NonNull
  public final TextView tvBidderName;

  @NonNull
  public final TextView tvBiddingDesc;

  @NonNull
  public final LinearLayout vgLiveBiddingWinners;

  @NonNull
  public final DisableTouchEventFrameLayout videoContainer;

  private AucFragmentWatchLivesBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnClose, @NonNull UriImageView defaultImgIv,
      @NonNull DrawerLayout drawerLayout, @NonNull ConstraintLayout emptyView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull ImageView iconLiveRoomInexistent, @NonNull Loader ivLoading,
      @NonNull FrameLayout layoutContainer, @NonNull RecyclerView liveProductRv,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull LockableViewPager switchPager,
      @NonNull TextView tvBidderName, @NonNull TextView tvBiddingDesc,
      @NonNull LinearLayout vgLiveBiddingWinners,
      @NonNull DisableTouchEventFrameLayout videoContainer) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.defaultImgIv = defaultImgIv;
    this.drawerLayout = drawerLayout;
    this.emptyView = emptyView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.iconLiveRoomInexistent = iconLiveRoomInexistent;
    this.ivLoading = ivLoading;
    this.layoutContainer = layoutContainer;
    this.liveProductRv = liveProductRv;
    this.lottieAnimationView = lottieAnimationView;
    this.switchPager = switchPager;
    this.tvBidderName = tvBidderName;
    this.tvBiddingDesc = tvBiddingDesc;
    this.vgLiveBiddingWinners = vgLiveBiddingWinners;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentWatchLivesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentWatchLivesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as this layout's root, which bind
    // expects. When attachToParent is true the parent must be non-null, because the root is then
    // added to it by addView.
    View root = inflater.inflate(R.layout.auc_fragment_watch_lives, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentWatchLivesBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Checks run in the order below and stop at the first failure. Example: if both drawer_layout
    // and switch_pager are missing, the third check breaks out with id equal to
    // R.id.drawer_layout, so only that ID is reported.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.default_img_iv;
      UriImageView defaultImgIv = rootView.findViewById(id);
      if (defaultImgIv == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = rootView.findViewById(id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.icon_live_room_inexistent;
      ImageView iconLiveRoomInexistent = rootView.findViewById(id);
      if (iconLiveRoomInexistent == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      // Typed as the imported Loader class; a view with this ID but of another type fails with
      // ClassCastException on assignment.
      Loader ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      // Not looked up and not null-checked: the root itself serves as layoutContainer. This step
      // leaves id unchanged, so it can never be the reported ID.
      FrameLayout layoutContainer = (FrameLayout) rootView;

      id = R.id.live_product_rv;
      RecyclerView liveProductRv = rootView.findViewById(id);
      if (liveProductRv == null) {
        break missingId;
      }

      id = R.id.lottie_animation_view;
      LottieAnimationView lottieAnimationView = rootView.findViewById(id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.switch_pager;
      LockableViewPager switchPager = rootView.findViewById(id);
      if (switchPager == null) {
        break missingId;
      }

      id = R.id.tv_bidder_name;
      TextView tvBidderName = rootView.findViewById(id);
      if (tvBidderName == null) {
        break missingId;
      }

      id = R.id.tv_bidding_desc;
      TextView tvBiddingDesc = rootView.findViewById(id);
      if (tvBiddingDesc == null) {
        break missingId;
      }

      id = R.id.vg_live_bidding_winners;
      LinearLayout vgLiveBiddingWinners = rootView.findViewById(id);
      if (vgLiveBiddingWinners == null) {
        break missingId;
      }

      id = R.id.video_container;
      DisableTouchEventFrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups passed; the root is cast to FrameLayout a second
      // time for the rootView field.
      return new AucFragmentWatchLivesBinding((FrameLayout) rootView, btnClose, defaultImgIv,
          drawerLayout, emptyView, guidelineLeft, guidelineRight, iconLiveRoomInexistent, ivLoading,
          layoutContainer, liveProductRv, lottieAnimationView, switchPager, tvBidderName,
          tvBiddingDesc, vgLiveBiddingWinners, videoContainer);
    }
    // getResourceName turns the stored ID into its full package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
