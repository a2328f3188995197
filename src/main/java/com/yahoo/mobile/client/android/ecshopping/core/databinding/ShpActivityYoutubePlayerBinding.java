/*
 * Binds the shp_activity_youtube_player layout, a LinearLayout root with a cancel frame and a
 * YouTubePlayerView, to typed fields. Both inflate overloads end in bind, which finds
 * layout_cancel and then youtube_view by id and throws a NullPointerException naming the first one
 * missing.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.youtube.player.YouTubePlayerView;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpActivityYoutubePlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutCancel;

  @NonNull
  public final YouTubePlayerView youtubeView;

  private ShpActivityYoutubePlayerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutCancel, @NonNull YouTubePlayerView youtubeView) {
    this.rootView = rootView;
    this.layoutCancel = layoutCancel;
    this.youtubeView = youtubeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the layout root instead of parent; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.shp_activity_youtube_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityYoutubePlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.layout_cancel;
      FrameLayout layoutCancel = rootView.findViewById(id);
      if (layoutCancel == null) {
        break missingId;
      }

      id = R.id.youtube_view;
      // The player view is only found and held here; this class does not start or configure
      // playback.
      YouTubePlayerView youtubeView = rootView.findViewById(id);
      if (youtubeView == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups succeed and throws ClassCastException if the
      // root has another type.
      return new ShpActivityYoutubePlayerBinding((LinearLayout) rootView, layoutCancel, youtubeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
