/*
 * Binds the shp_item_gift_preview layout: a FrameLayout root holding an image and a moreItemCount
 * text. inflate creates the tree, attaches it only when asked, and passes it to bind. bind finds
 * both children by id and throws a NullPointerException naming the first one absent. A binding is
 * never built with a missing child.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpItemGiftPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final URLImageView image;

  @NonNull
  public final TextView moreItemCount;

  private ShpItemGiftPreviewBinding(@NonNull FrameLayout rootView, @NonNull URLImageView image,
      @NonNull TextView moreItemCount) {
    this.rootView = rootView;
    this.image = image;
    this.moreItemCount = moreItemCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemGiftPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemGiftPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false takes layout params from the parent without adding the
    // view. The add below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_item_gift_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemGiftPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.image;
      URLImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The resource id more_item_count maps to the camel-case field moreItemCount.
      id = R.id.more_item_count;
      TextView moreItemCount = rootView.findViewById(id);
      if (moreItemCount == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type fails the cast with ClassCastException.
      return new ShpItemGiftPreviewBinding((FrameLayout) rootView, image, moreItemCount);
    }
    // Uses the id left from the last lookup attempt. If image is found but more_item_count is not,
    // the message names more_item_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
