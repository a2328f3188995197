/*
 * View binding for the YouTube player screen. inflate creates the views from the layout and passes
 * the root to bind, which looks up a cancel frame and a YouTubePlayerView by ID and wraps them
 * with the LinearLayout root. A missing child stops the lookup with a NullPointerException that
 * names the resource of the view not found.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.youtube.player.YouTubePlayerView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucActivityEcyoutubeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutCancel;

  @NonNull
  public final YouTubePlayerView youtubePlayer;

  private AucActivityEcyoutubeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutCancel, @NonNull YouTubePlayerView youtubePlayer) {
    this.rootView = rootView;
    this.layoutCancel = layoutCancel;
    this.youtubePlayer = youtubePlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucActivityEcyoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucActivityEcyoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here makes the inflater return the layout's root instead of the parent, so bind gets
    // the view it expects. Joining the parent is a separate optional step.
    View root = inflater.inflate(R.layout.auc_activity_ecyoutube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucActivityEcyoutubeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.layout_cancel;
      FrameLayout layoutCancel = rootView.findViewById(id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.youtube_player;
      YouTubePlayerView youtubePlayer = rootView.findViewById(id);
      if (youtubePlayer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException rather than the missing-view error.
      return new AucActivityEcyoutubeBinding((LinearLayout) rootView, layoutCancel, youtubePlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
