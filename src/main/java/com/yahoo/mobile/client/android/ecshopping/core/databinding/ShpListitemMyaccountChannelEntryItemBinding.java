/*
 * Binds the channel-entry item layout, a LinearLayout root with an image and a title text, to
 * typed fields. inflate loads the layout and hands the root to bind. bind looks up both children
 * in order, image then title. It either builds the binding or throws, naming the first child it
 * could not find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemMyaccountChannelEntryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final URLImageView image;

  @NonNull
  public final TextView title;

  private ShpListitemMyaccountChannelEntryItemBinding(@NonNull LinearLayout rootView,
      @NonNull URLImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemMyaccountChannelEntryItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemMyaccountChannelEntryItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view as the layout root. Attaching is done by hand afterwards,
    // so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.shp_listitem_myaccount_channel_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemMyaccountChannelEntryItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.image;
      URLImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Checked after image, so when both are absent the error names image.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ShpListitemMyaccountChannelEntryItemBinding((LinearLayout) rootView, image, title);
    }
    // Reached only through a break; id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
