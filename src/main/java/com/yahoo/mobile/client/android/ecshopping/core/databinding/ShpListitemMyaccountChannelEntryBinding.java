/*
 * Wraps the channel-entry row layout, a RelativeLayout root holding a URLImageView background and
 * a RecyclerView, in typed fields so callers skip repeated lookups. Both inflate overloads load
 * the layout and pass the resulting root to bind. bind is the single place that finds the children
 * and builds the object. It can also be called directly on a view inflated elsewhere. A binding is
 * immutable once built.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemMyaccountChannelEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final URLImageView bgChannelEntry;

  @NonNull
  public final RecyclerView rvChannelEntry;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private ShpListitemMyaccountChannelEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull URLImageView bgChannelEntry, @NonNull RecyclerView rvChannelEntry) {
    this.rootView = rootView;
    this.bgChannelEntry = bgChannelEntry;
    this.rvChannelEntry = rvChannelEntry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemMyaccountChannelEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemMyaccountChannelEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true the inflater would return
    // the parent rather than the layout root that bind needs. The parent is still used to compute
    // the root's layout params. Passing attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.shp_listitem_myaccount_channel_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemMyaccountChannelEntryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.bg_channel_entry;
      URLImageView bgChannelEntry = rootView.findViewById(id);
      if (bgChannelEntry == null) {
        break missingId;
      }

      id = R.id.rv_channel_entry;
      RecyclerView rvChannelEntry = rootView.findViewById(id);
      if (rvChannelEntry == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ShpListitemMyaccountChannelEntryBinding((RelativeLayout) rootView, bgChannelEntry,
          rvChannelEntry);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
