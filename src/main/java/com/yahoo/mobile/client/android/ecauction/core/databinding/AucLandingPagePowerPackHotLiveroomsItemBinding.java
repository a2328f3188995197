/*
 * Binds the hot-liverooms item layout, whose root is itself a LiveRoomCardView, so bind needs no
 * child lookups and simply wraps the root.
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

import java.util.Objects;

/**
 * A view binding class for R.layout.auc_landing_page_power_pack_hot_liverooms_item.
 */
public final class AucLandingPagePowerPackHotLiveroomsItemBinding implements ViewBinding {
  @NonNull
  private final LiveRoomCardView rootView;

  /**
   * Same object as rootView, exposed as a public field while getRoot returns the private one.
   */
  @NonNull
  public final LiveRoomCardView liveRoomCardView;

  private AucLandingPagePowerPackHotLiveroomsItemBinding(@NonNull LiveRoomCardView rootView,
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
  public static AucLandingPagePowerPackHotLiveroomsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPagePowerPackHotLiveroomsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.auc_landing_page_power_pack_hot_liverooms_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPagePowerPackHotLiveroomsItemBinding bind(@NonNull View rootView) {
    // There are no IDs to look up here, so the only checks are this null test, which throws
    // NullPointerException with the message rootView, and the cast below.
    Objects.requireNonNull(rootView, "rootView");

    // Throws ClassCastException if the root is any other view type.
    LiveRoomCardView liveRoomCardView = (LiveRoomCardView) rootView;

    return new AucLandingPagePowerPackHotLiveroomsItemBinding((LiveRoomCardView) rootView,
        liveRoomCardView);
  }
}
