/*
 * Holds the channel-entry page layout, whose root is a RecyclerView. bind stores that view both as
 * the root and as rvChannelEntry, so the two fields are one object. Both inflate overloads inflate
 * the layout and call bind, which rejects null and casts the root.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemDealsChannelEntryPageBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * The same object as rootView, exposed under a public name.
   */
  @NonNull
  public final RecyclerView rvChannelEntry;

  private ShpListitemDealsChannelEntryPageBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvChannelEntry) {
    this.rootView = rootView;
    this.rvChannelEntry = rvChannelEntry;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsChannelEntryPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the RecyclerView is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsChannelEntryPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView below runs only when attachToParent is true and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.shp_listitem_deals_channel_entry_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsChannelEntryPageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here.
    RecyclerView rvChannelEntry = (RecyclerView) rootView;

    return new ShpListitemDealsChannelEntryPageBinding((RecyclerView) rootView, rvChannelEntry);
  }
}
