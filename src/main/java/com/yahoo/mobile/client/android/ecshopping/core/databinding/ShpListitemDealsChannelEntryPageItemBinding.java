/*
 * Binds one channel-entry page item: a LinearLayout root holding an image and a title. Both
 * inflate overloads inflate the layout and pass it to bind. bind looks up the image, then the
 * title, by ID under the root. It builds the binding only if both are found, and otherwise throws
 * a NullPointerException naming the first missing ID.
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

public final class ShpListitemDealsChannelEntryPageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final URLImageView image;

  @NonNull
  public final TextView title;

  /**
   * Private, so an instance exists only after bind has found both children non-null.
   */
  private ShpListitemDealsChannelEntryPageItemBinding(@NonNull LinearLayout rootView,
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
  public static ShpListitemDealsChannelEntryPageItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching; the item view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsChannelEntryPageItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params. The view is attached below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_deals_channel_entry_page_item, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsChannelEntryPageItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break skips the return and reaches the throw with id on the missing view. If image is
    // found but title is not, the message names title.
    missingId: {
      // A null rootView throws NullPointerException at the first findViewById call.
      id = R.id.image;
      URLImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ShpListitemDealsChannelEntryPageItemBinding((LinearLayout) rootView, image, title);
    }
    // Resolves the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
