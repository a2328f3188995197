/*
 * Holds the RelativeLayout root of auc_live_viewer_replay_normal_mode and six required child views
 * of app-specific types. Inflation goes through the three-argument inflate, which hands the new
 * root to bind. bind looks each child up by ID in a fixed order and returns a binding only if all
 * six are found. The first lookup that returns null stops the search, and the resource name of
 * that ID becomes the message of a NullPointerException, so callers read the public fields without
 * null checks.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.LiveBannerCardView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveCarouselTextView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostInfoView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveMessageOutputView;
import com.yahoo.mobile.client.android.ecauction.ui.LivePlayerPanelView;
import com.yahoo.mobile.client.android.ecauction.ui.LiveProductModuleEntryView;

public final class AucLiveViewerReplayNormalModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LiveCarouselTextView vgCarouselText;

  @NonNull
  public final LiveHostInfoView vgHostInfo;

  @NonNull
  public final LiveBannerCardView vgLiveBanner;

  @NonNull
  public final LiveMessageOutputView vgMessageOutputView;

  @NonNull
  public final LivePlayerPanelView vgPlayerPanel;

  @NonNull
  public final LiveProductModuleEntryView vgProductEntry;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private AucLiveViewerReplayNormalModeBinding(@NonNull RelativeLayout rootView,
      @NonNull LiveCarouselTextView vgCarouselText, @NonNull LiveHostInfoView vgHostInfo,
      @NonNull LiveBannerCardView vgLiveBanner, @NonNull LiveMessageOutputView vgMessageOutputView,
      @NonNull LivePlayerPanelView vgPlayerPanel,
      @NonNull LiveProductModuleEntryView vgProductEntry) {
    this.rootView = rootView;
    this.vgCarouselText = vgCarouselText;
    this.vgHostInfo = vgHostInfo;
    this.vgLiveBanner = vgLiveBanner;
    this.vgMessageOutputView = vgMessageOutputView;
    this.vgPlayerPanel = vgPlayerPanel;
    this.vgProductEntry = vgProductEntry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveViewerReplayNormalModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no container layout params, and the returned root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveViewerReplayNormalModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root, which bind needs, instead
    // of the parent. A true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.auc_live_viewer_replay_normal_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveViewerReplayNormalModeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    // id holds the ID of the lookup in progress, so after a break it names the absent view. For
    // example, if vg_host_info is missing, the carousel lookup succeeds, id becomes vg_host_info,
    // and that name ends up in the exception message.
    missingId: {
      id = R.id.vg_carousel_text;
      // findViewById searches the root and its descendants. The result is cast to the declared
      // variable type, so a view of another class under this ID throws ClassCastException instead
      // of the missing-view error.
      LiveCarouselTextView vgCarouselText = rootView.findViewById(id);
      if (vgCarouselText == null) {
        break missingId;
      }

      id = R.id.vg_host_info;
      LiveHostInfoView vgHostInfo = rootView.findViewById(id);
      if (vgHostInfo == null) {
        break missingId;
      }

      id = R.id.vg_live_banner;
      LiveBannerCardView vgLiveBanner = rootView.findViewById(id);
      if (vgLiveBanner == null) {
        break missingId;
      }

      id = R.id.vg_message_output_view;
      LiveMessageOutputView vgMessageOutputView = rootView.findViewById(id);
      if (vgMessageOutputView == null) {
        break missingId;
      }

      id = R.id.vg_player_panel;
      LivePlayerPanelView vgPlayerPanel = rootView.findViewById(id);
      if (vgPlayerPanel == null) {
        break missingId;
      }

      id = R.id.vg_product_entry;
      LiveProductModuleEntryView vgProductEntry = rootView.findViewById(id);
      if (vgProductEntry == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout whose root has another type fails here
      // even when all six children were found.
      return new AucLiveViewerReplayNormalModeBinding((RelativeLayout) rootView, vgCarouselText,
          vgHostInfo, vgLiveBanner, vgMessageOutputView, vgPlayerPanel, vgProductEntry);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
