/*
 * Binds the deals banner and channel-entry list item: a ConstraintLayout root with a background
 * URLImageView, an ECInfiniteCycleViewPager, a FrameLayout container and an ECViewPager. The
 * inflate overloads inflate the layout and call bind. bind looks up the four children by ID in
 * field order and builds the binding only if all are present. If one is absent, it throws a
 * NullPointerException naming the first missing ID.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECInfiniteCycleViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.ECViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemDealsBannerChannelEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final URLImageView background;

  @NonNull
  public final ECInfiniteCycleViewPager bannerViewPager;

  /**
   * A FrameLayout looked up separately from channelEntryViewPager, so the layout must keep both
   * IDs for bind to succeed.
   */
  @NonNull
  public final FrameLayout channelEntryContainer;

  @NonNull
  public final ECViewPager channelEntryViewPager;

  /**
   * Private, so the only way to get an instance is through bind, which passes only non-null
   * children.
   */
  private ShpListitemDealsBannerChannelEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull URLImageView background, @NonNull ECInfiniteCycleViewPager bannerViewPager,
      @NonNull FrameLayout channelEntryContainer, @NonNull ECViewPager channelEntryViewPager) {
    this.rootView = rootView;
    this.background = background;
    this.bannerViewPager = bannerViewPager;
    this.channelEntryContainer = channelEntryContainer;
    this.channelEntryViewPager = channelEntryViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsBannerChannelEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsBannerChannelEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it while still inflating detached. The
    // addView below then requires a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_deals_banner_channel_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsBannerChannelEntryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this block jumps past the return to the throw, and id keeps the ID being
    // checked. If the background and banner pager are found but channel_entry_container is not,
    // the message names channel_entry_container.
    missingId: {
      id = R.id.background;
      // A null rootView throws NullPointerException at this first lookup, before any ID is
      // reported.
      URLImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.banner_view_pager;
      ECInfiniteCycleViewPager bannerViewPager = rootView.findViewById(id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.channel_entry_container;
      FrameLayout channelEntryContainer = rootView.findViewById(id);
      if (channelEntryContainer == null) {
        break missingId;
      }

      id = R.id.channel_entry_view_pager;
      ECViewPager channelEntryViewPager = rootView.findViewById(id);
      if (channelEntryViewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ShpListitemDealsBannerChannelEntryBinding((ConstraintLayout) rootView, background,
          bannerViewPager, channelEntryContainer, channelEntryViewPager);
    }
    // Builds the message from the full resource name of the last id assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
