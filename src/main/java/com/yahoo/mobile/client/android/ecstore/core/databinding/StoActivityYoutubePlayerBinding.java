/*
 * Gives typed access to the sto_activity_youtube_player layout: a ConstraintLayout root plus an
 * ImageView and a YouTubePlayerView, both found by id in bind. Either inflate path ends in bind,
 * which rejects a tree lacking either view.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.youtube.player.YouTubePlayerView;
import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoActivityYoutubePlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final YouTubePlayerView youtubeView;

  private StoActivityYoutubePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelButton, @NonNull YouTubePlayerView youtubeView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.youtubeView = youtubeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Inflating without attaching keeps the returned
    // view the layout root, which is what bind expects, and the optional attach follows.
    View root = inflater.inflate(R.layout.sto_activity_youtube_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityYoutubePlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // cancel_button is checked before youtube_view, so a tree missing both reports cancel_button.
    missingId: {
      id = R.id.cancel_button;
      ImageView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.youtube_view;
      YouTubePlayerView youtubeView = rootView.findViewById(id);
      if (youtubeView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if both
      // child views were found.
      return new StoActivityYoutubePlayerBinding((ConstraintLayout) rootView, cancelButton,
          youtubeView);
    }
    // The message carries the full resource name of the id that was left in id, not its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
