/*
 * Wraps a layout whose root view is itself a LiveRoomCardView, exposing that root both through
 * getRoot and as the liveRoomCardView field. inflate builds the layout and hands its root to bind.
 * bind does no child lookups, only a null check and a cast, so both fields refer to the same
 * object.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.LiveRoomCardView;

public final class AucLiveHallPowerPackPopularLiveBinding implements ViewBinding {
  @NonNull
  private final LiveRoomCardView rootView;

  @NonNull
  public final LiveRoomCardView liveRoomCardView;

  private AucLiveHallPowerPackPopularLiveBinding(@NonNull LiveRoomCardView rootView,
      @NonNull LiveRoomCardView liveRoomCardView) {
    this.rootView = rootView;
    this.liveRoomCardView = liveRoomCardView;
  }

  @Override
  @NonNull
  public LiveRoomCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveHallPowerPackPopularLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveHallPowerPackPopularLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_live_hall_power_pack_popular_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveHallPowerPackPopularLiveBinding bind(@NonNull View rootView) {
    // There is no child lookup that would fail first, so a null root is caught here and reported
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LiveRoomCardView.
    LiveRoomCardView liveRoomCardView = (LiveRoomCardView) rootView;

    return new AucLiveHallPowerPackPopularLiveBinding((LiveRoomCardView) rootView,
        liveRoomCardView);
  }
}
