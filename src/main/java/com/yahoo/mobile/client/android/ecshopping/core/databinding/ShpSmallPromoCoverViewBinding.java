/*
 * Binds the shp_small_promo_cover_view layout: a MaterialCardView root holding a close button and
 * a URLImageView. The inflate overloads create the card unattached, add it to the parent only when
 * asked, and finish in bind. bind looks up the two children by id and stops at the first missing
 * one with a NullPointerException that names it. It reuses the root itself for the root field.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpSmallPromoCoverViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final URLImageView imageView;

  /**
   * This refers to the same card as rootView and getRoot, since bind fills both from one cast.
   */
  @NonNull
  public final MaterialCardView root;

  private ShpSmallPromoCoverViewBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView closeButton, @NonNull URLImageView imageView,
      @NonNull MaterialCardView root) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imageView = imageView;
    this.root = root;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSmallPromoCoverViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpSmallPromoCoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and attachToParent with a null parent would
    // then throw at addView.
    View root = inflater.inflate(R.layout.shp_small_promo_cover_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpSmallPromoCoverViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only close_button and image_view are checked, because the card is the root and needs no
    // lookup.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      URLImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a missing child is reported before a wrong root type
      // can cause a ClassCastException.
      MaterialCardView root = (MaterialCardView) rootView;

      return new ShpSmallPromoCoverViewBinding((MaterialCardView) rootView, closeButton, imageView,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
