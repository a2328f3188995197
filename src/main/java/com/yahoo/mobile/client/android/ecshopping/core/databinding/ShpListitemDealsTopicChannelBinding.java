/*
 * Binds the topic-channel layout: a ConstraintLayout root holding an ECViewPager banner, a
 * watch-all text, a divider, a RecyclerView and a title. inflate creates the layout and passes its
 * root to bind. bind resolves each child by id and builds the holder, or throws naming the first
 * missing id. The root is also exposed as discoveryTopicChannel, which bind takes straight from
 * the root without a lookup.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager;

public final class ShpListitemDealsTopicChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECViewPager channelBanner;

  @NonNull
  public final TextView channelWatchAll;

  /**
   * Same object as rootView. bind assigns the root here instead of searching for it, so this field
   * can never be the missing one.
   */
  @NonNull
  public final ConstraintLayout discoveryTopicChannel;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private ShpListitemDealsTopicChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECViewPager channelBanner, @NonNull TextView channelWatchAll,
      @NonNull ConstraintLayout discoveryTopicChannel, @NonNull View divider,
      @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.channelBanner = channelBanner;
    this.channelWatchAll = channelWatchAll;
    this.discoveryTopicChannel = discoveryTopicChannel;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches channel_banner, channel_watch_all, divider, recycler_view and title, in that order.
   * The error names the earliest absent id: if channel_watch_all and title are both missing, only
   * channel_watch_all is reported.
   */
  @NonNull
  public static ShpListitemDealsTopicChannelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.channel_banner;
      ECViewPager channelBanner = rootView.findViewById(id);
      if (channelBanner == null) {
        break missingId;
      }

      id = R.id.channel_watch_all;
      TextView channelWatchAll = rootView.findViewById(id);
      if (channelWatchAll == null) {
        break missingId;
      }

      // No lookup, so this step cannot break out. A root that is not a ConstraintLayout throws
      // ClassCastException here, before divider is checked.
      ConstraintLayout discoveryTopicChannel = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again. It is the same object as discoveryTopicChannel, so both fields
      // refer to one view.
      return new ShpListitemDealsTopicChannelBinding((ConstraintLayout) rootView, channelBanner,
          channelWatchAll, discoveryTopicChannel, divider, recyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemDealsTopicChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsTopicChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_deals_topic_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
