/*
 * Binds the spec-thumbnail list row: a root FrameLayout holding a ProductSquareImageView for the
 * thumbnail and an ImageView named selectedMark. Both inflate overloads end in bind, which finds
 * each child once by id and throws a NullPointerException naming the first missing id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ProductSquareImageView;

public final class ShpListitemSpecThumbnailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView selectedMark;

  @NonNull
  public final ProductSquareImageView specThumbnail;

  private ShpListitemSpecThumbnailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView selectedMark, @NonNull ProductSquareImageView specThumbnail) {
    this.rootView = rootView;
    this.selectedMark = selectedMark;
    this.specThumbnail = specThumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemSpecThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemSpecThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root the parent's layout params without
    // attaching it. Attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_spec_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemSpecThumbnailBinding bind(@NonNull View rootView) {
    // When a view is missing, `id` holds the id of the one that was not found.
    int id;
    missingId: {
      // selected_mark is checked before spec_thumbnail, so only the first of them that is absent
      // is reported.
      id = R.id.selected_mark;
      ImageView selectedMark = rootView.findViewById(id);
      if (selectedMark == null) {
        break missingId;
      }

      id = R.id.spec_thumbnail;
      // If the view under spec_thumbnail is not a ProductSquareImageView, this assignment throws
      // ClassCastException rather than reporting the view as missing.
      ProductSquareImageView specThumbnail = rootView.findViewById(id);
      if (specThumbnail == null) {
        break missingId;
      }

      return new ShpListitemSpecThumbnailBinding((FrameLayout) rootView, selectedMark,
          specThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
