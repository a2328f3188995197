/*
 * Binds the live room card layout: a CardView root whose fifteen required children include a like
 * animation, three ConstraintLayout Group helpers, a Guideline, a cover image and several count
 * and text views. inflate creates the card and passes it to bind. bind finds each child by ID in a
 * fixed order and either builds the binding from all of them or throws at the first ID it cannot
 * find. The returned binding only holds the references; it sets no text, images or visibility
 * itself.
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

public final class AucLiveRoomCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LottieAnimationView avLike;

  /**
   * Group is a ConstraintLayout helper; setting its visibility applies to every view it
   * references, though the group itself draws nothing.
   */
  @NonNull
  public final Group groupLikeViews;

  @NonNull
  public final Group groupLiveViews;

  @NonNull
  public final Group groupReplayViews;

  /**
   * A Guideline is a ConstraintLayout helper view that positions other views and is never drawn;
   * bind still requires it by ID like any child.
   */
  @NonNull
  public final Guideline guidelineTextDescWidthRatio;

  @NonNull
  public final UriImageView ivCover;

  @NonNull
  public final ImageView ivOnAirIndicator;

  @NonNull
  public final ImageView likeIv;

  @NonNull
  public final LinearLayout listingImageContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvHost;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvReplay;

  @NonNull
  public final TextView tvReplayCount;

  @NonNull
  public final TextView tvViewCount;

  private AucLiveRoomCardViewBinding(@NonNull CardView rootView,
      @NonNull LottieAnimationView avLike, @NonNull Group groupLikeViews,
      @NonNull Group groupLiveViews, @NonNull Group groupReplayViews,
      @NonNull Guideline guidelineTextDescWidthRatio, @NonNull UriImageView ivCover,
      @NonNull ImageView ivOnAirIndicator, @NonNull ImageView likeIv,
      @NonNull LinearLayout listingImageContainer, @NonNull TextView tvDescription,
      @NonNull TextView tvHost, @NonNull TextView tvLikeCount, @NonNull TextView tvReplay,
      @NonNull TextView tvReplayCount, @NonNull TextView tvViewCount) {
    this.rootView = rootView;
    this.avLike = avLike;
    this.groupLikeViews = groupLikeViews;
    this.groupLiveViews = groupLiveViews;
    this.groupReplayViews = groupReplayViews;
    this.guidelineTextDescWidthRatio = guidelineTextDescWidthRatio;
    this.ivCover = ivCover;
    this.ivOnAirIndicator = ivOnAirIndicator;
    this.likeIv = likeIv;
    this.listingImageContainer = listingImageContainer;
    this.tvDescription = tvDescription;
    this.tvHost = tvHost;
    this.tvLikeCount = tvLikeCount;
    this.tvReplay = tvReplay;
    this.tvReplayCount = tvReplayCount;
    this.tvViewCount = tvViewCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveRoomCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the card has no container layout params until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveRoomCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params without adding the card;
    // the addView below attaches only when attachToParent is true, which also needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.auc_live_room_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveRoomCardViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    // Fifteen lookups run in this order; each non-null result is kept in a local, and a null one
    // breaks out at once, so later IDs are not checked. The helper views count too: a layout
    // without group_like_views fails here just like one without a text view.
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

      id = R.id.group_live_views;
      Group groupLiveViews = rootView.findViewById(id);
      if (groupLiveViews == null) {
        break missingId;
      }

      id = R.id.group_replay_views;
      Group groupReplayViews = rootView.findViewById(id);
      if (groupReplayViews == null) {
        break missingId;
      }

      // If every earlier lookup succeeded and this one fails, id is left at
      // R.id.guideline_text_desc_width_ratio and the thrown message ends in
      // id/guideline_text_desc_width_ratio.
      id = R.id.guideline_text_desc_width_ratio;
      Guideline guidelineTextDescWidthRatio = rootView.findViewById(id);
      if (guidelineTextDescWidthRatio == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      UriImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_on_air_indicator;
      ImageView ivOnAirIndicator = rootView.findViewById(id);
      if (ivOnAirIndicator == null) {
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

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_host;
      TextView tvHost = rootView.findViewById(id);
      if (tvHost == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = rootView.findViewById(id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_replay;
      TextView tvReplay = rootView.findViewById(id);
      if (tvReplay == null) {
        break missingId;
      }

      id = R.id.tv_replay_count;
      TextView tvReplayCount = rootView.findViewById(id);
      if (tvReplayCount == null) {
        break missingId;
      }

      id = R.id.tv_view_count;
      TextView tvViewCount = rootView.findViewById(id);
      if (tvViewCount == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a CardView; any other type throws
      // ClassCastException instead of the missing-ID error.
      return new AucLiveRoomCardViewBinding((CardView) rootView, avLike, groupLikeViews,
          groupLiveViews, groupReplayViews, guidelineTextDescWidthRatio, ivCover, ivOnAirIndicator,
          likeIv, listingImageContainer, tvDescription, tvHost, tvLikeCount, tvReplay,
          tvReplayCount, tvViewCount);
    }
    // getResourceName turns the saved int into a readable name, so the message shows which layout
    // ID is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
