/*
 * Binds the eleven child views of a live-room card item, rooted at a CardView, to final fields so
 * callers can reach them without repeated lookups. Both inflate overloads inflate the item layout
 * and pass its root to bind, and bind can also be called on an already inflated root. bind checks
 * the children one at a time and fails on the first absent id, so any returned binding has every
 * field set.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageHotLiveroomsItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Each of the eleven public fields is a child found by id, not the
   * root itself.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LottieAnimationView avLike;

  @NonNull
  public final UriImageView ivCover;

  @NonNull
  public final ImageView ivOnAirIndicator;

  @NonNull
  public final ImageView likeIv;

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

  @NonNull
  public final LinearLayout vgLikeContainer;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AucLandingPageHotLiveroomsItemBinding(@NonNull CardView rootView,
      @NonNull LottieAnimationView avLike, @NonNull UriImageView ivCover,
      @NonNull ImageView ivOnAirIndicator, @NonNull ImageView likeIv,
      @NonNull TextView tvDescription, @NonNull TextView tvHost, @NonNull TextView tvLikeCount,
      @NonNull TextView tvReplay, @NonNull TextView tvReplayCount, @NonNull TextView tvViewCount,
      @NonNull LinearLayout vgLikeContainer) {
    this.rootView = rootView;
    this.avLike = avLike;
    this.ivCover = ivCover;
    this.ivOnAirIndicator = ivOnAirIndicator;
    this.likeIv = likeIv;
    this.tvDescription = tvDescription;
    this.tvHost = tvHost;
    this.tvLikeCount = tvLikeCount;
    this.tvReplay = tvReplay;
    this.tvReplayCount = tvReplayCount;
    this.tvViewCount = tvViewCount;
    this.vgLikeContainer = vgLikeContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageHotLiveroomsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageHotLiveroomsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false keeps the layout params that parent's type supplies,
    // and addView then attaches the view once. Setting attachToParent to true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.auc_landing_page_hot_liverooms_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageHotLiveroomsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, from av_like through vg_like_container. The first missing view
    // ends the block with its id still held in id, so only that view is reported even if later
    // ones are also absent.
    missingId: {
      id = R.id.av_like;
      LottieAnimationView avLike = rootView.findViewById(id);
      if (avLike == null) {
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

      id = R.id.vg_like_container;
      LinearLayout vgLikeContainer = rootView.findViewById(id);
      if (vgLikeContainer == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after all lookups. A root of another type passes
      // every id check and then fails with ClassCastException.
      return new AucLandingPageHotLiveroomsItemBinding((CardView) rootView, avLike, ivCover,
          ivOnAirIndicator, likeIv, tvDescription, tvHost, tvLikeCount, tvReplay, tvReplayCount,
          tvViewCount, vgLikeContainer);
    }
    // getResourceName turns the numeric id held at exit into its package:type/entry name, so the
    // message shows the layout's id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
