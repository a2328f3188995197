/*
 * Wraps the channel list screen's inflated layout in a holder whose fields point at its container
 * frame and partner label. A caller gets one from inflate, which inflates the layout and hands the
 * new tree to bind, or by calling bind on a tree it already has; bind throws at the first required
 * id it cannot find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentChannelListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout channelListContainer;

  @NonNull
  public final TextView channelListPartnerLabel;

  /**
   * Private, so every instance comes from bind and holds views already checked to be non-null.
   */
  private AucFragmentChannelListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout channelListContainer, @NonNull TextView channelListPartnerLabel) {
    this.rootView = rootView;
    this.channelListContainer = channelListContainer;
    this.channelListPartnerLabel = channelListPartnerLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is done by
    // hand below, so attachToParent may be true only when parent is non-null.
    View root = inflater.inflate(R.layout.auc_fragment_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentChannelListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.channel_list_container;
      FrameLayout channelListContainer = rootView.findViewById(id);
      if (channelListContainer == null) {
        break missingId;
      }

      id = R.id.channel_list_partner_label;
      TextView channelListPartnerLabel = rootView.findViewById(id);
      if (channelListPartnerLabel == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout throws
      // ClassCastException here.
      return new AucFragmentChannelListBinding((FrameLayout) rootView, channelListContainer,
          channelListPartnerLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
