/*
 * Binds the views of one layout whose root is a CardView into typed fields, so callers reach each
 * child without their own lookups. Callers either inflate the layout through one of the two
 * inflate methods or hand an already inflated root to bind. Both inflate paths end in bind, which
 * looks up sixteen child views by id in a fixed order and passes them with the root to the private
 * constructor. The fields are final and set once, so a binding keeps the views found at bind time.
 * A missing child ends binding with a NullPointerException naming its resource, rather than
 * leaving a null field.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * Holds the root and each required child as final public fields; all are non-null once constructed
 * because bind checks every one before calling the constructor.
 */
public final class AucLiveHallPopularLiveBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LottieAnimationView avLike;

  @NonNull
  public final Group groupLikeViews;

  @NonNull
  public final Guideline guidelineListings;

  @NonNull
  public final ImageView ivLiveTag;

  @NonNull
  public final UriImageView ivPopularLiveBackground;

  @NonNull
  public final ImageView likeIv;

  @NonNull
  public final LinearLayout listingImageContainer;

  @NonNull
  public final Group liveGroup;

  @NonNull
  public final Group replayGroup;

  @NonNull
  public final TextView tvHostName;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvLiveTitle;

  @NonNull
  public final TextView tvLiveViewCount;

  @NonNull
  public final TextView tvReplayCount;

  @NonNull
  public final TextView tvReplayTag;

  @NonNull
  public final LinearLayout vgLikeContainer;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument arrives as null.
   */
  private AucLiveHallPopularLiveBinding(@NonNull CardView rootView,
      @NonNull LottieAnimationView avLike, @NonNull Group groupLikeViews,
      @NonNull Guideline guidelineListings, @NonNull ImageView ivLiveTag,
      @NonNull UriImageView ivPopularLiveBackground, @NonNull ImageView likeIv,
      @NonNull LinearLayout listingImageContainer, @NonNull Group liveGroup,
      @NonNull Group replayGroup, @NonNull TextView tvHostName, @NonNull TextView tvLikeCount,
      @NonNull TextView tvLiveTitle, @NonNull TextView tvLiveViewCount,
      @NonNull TextView tvReplayCount, @NonNull TextView tvReplayTag,
      @NonNull LinearLayout vgLikeContainer) {
    this.rootView = rootView;
    this.avLike = avLike;
    this.groupLikeViews = groupLikeViews;
    this.guidelineListings = guidelineListings;
    this.ivLiveTag = ivLiveTag;
    this.ivPopularLiveBackground = ivPopularLiveBackground;
    this.likeIv = likeIv;
    this.listingImageContainer = listingImageContainer;
    this.liveGroup = liveGroup;
    this.replayGroup = replayGroup;
    this.tvHostName = tvHostName;
    this.tvLikeCount = tvLikeCount;
    this.tvLiveTitle = tvLiveTitle;
    this.tvLiveViewCount = tvLiveViewCount;
    this.tvReplayCount = tvReplayCount;
    this.tvReplayTag = tvReplayTag;
    this.vgLikeContainer = vgLikeContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveHallPopularLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveHallPopularLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when attachToParent is true, so the inflater
    // returns this layout's own root rather than the parent. A non-null parent still supplies
    // layout params during inflation, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.auc_live_hall_popular_live, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null this call throws a NullPointerException, so
      // attaching needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveHallPopularLiveBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the view id that was not found.
    int id;
    // Each step stores its id in id before searching, so a break from any check leaves id set to
    // the absent view. A full pass returns from inside the block, which means the code after it
    // runs only on failure.
    missingId: {
      id = R.id.av_like;
      LottieAnimationView avLike = rootView.findViewById(id);
      if (avLike == null) {
        break missingId;
      }

      id = R.id.group_like_views;
      Group groupLikeViews = rootView.findViewById(id);
      if (groupLikeViews == null) {
        break missingId;
      }

      id = R.id.guideline_listings;
      Guideline guidelineListings = rootView.findViewById(id);
      if (guidelineListings == null) {
        break missingId;
      }

      id = R.id.iv_live_tag;
      ImageView ivLiveTag = rootView.findViewById(id);
      if (ivLiveTag == null) {
        break missingId;
      }

      id = R.id.iv_popular_live_background;
      UriImageView ivPopularLiveBackground = rootView.findViewById(id);
      if (ivPopularLiveBackground == null) {
        break missingId;
      }

      id = R.id.like_iv;
      ImageView likeIv = rootView.findViewById(id);
      if (likeIv == null) {
        break missingId;
      }

      id = R.id.listing_image_container;
      LinearLayout listingImageContainer = rootView.findViewById(id);
      if (listingImageContainer == null) {
        break missingId;
      }

      id = R.id.live_group;
      Group liveGroup = rootView.findViewById(id);
      if (liveGroup == null) {
        break missingId;
      }

      id = R.id.replay_group;
      Group replayGroup = rootView.findViewById(id);
      if (replayGroup == null) {
        break missingId;
      }

      id = R.id.tv_host_name;
      TextView tvHostName = rootView.findViewById(id);
      if (tvHostName == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = rootView.findViewById(id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_live_title;
      TextView tvLiveTitle = rootView.findViewById(id);
      if (tvLiveTitle == null) {
        break missingId;
      }

      id = R.id.tv_live_view_count;
      TextView tvLiveViewCount = rootView.findViewById(id);
      if (tvLiveViewCount == null) {
        break missingId;
      }

      id = R.id.tv_replay_count;
      TextView tvReplayCount = rootView.findViewById(id);
      if (tvReplayCount == null) {
        break missingId;
      }

      id = R.id.tv_replay_tag;
      TextView tvReplayTag = rootView.findViewById(id);
      if (tvReplayTag == null) {
        break missingId;
      }

      id = R.id.vg_like_container;
      LinearLayout vgLikeContainer = rootView.findViewById(id);
      if (vgLikeContainer == null) {
        break missingId;
      }

      // The cast needs the layout root to be a CardView; any other root type throws
      // ClassCastException here.
      return new AucLiveHallPopularLiveBinding((CardView) rootView, avLike, groupLikeViews,
          guidelineListings, ivLiveTag, ivPopularLiveBackground, likeIv, listingImageContainer,
          liveGroup, replayGroup, tvHostName, tvLikeCount, tvLiveTitle, tvLiveViewCount,
          tvReplayCount, tvReplayTag, vgLikeContainer);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so a missing
    // like_iv is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
