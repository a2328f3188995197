/*
 * Binds the surface promotion item layout's banner image view and title text view under a
 * FrameLayout root. Both inflate overloads inflate the layout detached, optionally add it to a
 * parent, and hand the new root to bind. bind looks up each child by ID in a fixed order and
 * throws on the first one that is absent.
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

public final class ShpSurfacePromotionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final URLImageView surfacePromotionBanner;

  @NonNull
  public final TextView surfacePromotionTitle;

  private ShpSurfacePromotionItemBinding(@NonNull FrameLayout rootView,
      @NonNull URLImageView surfacePromotionBanner, @NonNull TextView surfacePromotionTitle) {
    this.rootView = rootView;
    this.surfacePromotionBanner = surfacePromotionBanner;
    this.surfacePromotionTitle = surfacePromotionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSurfacePromotionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so layout params are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpSurfacePromotionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so layout params match it. Attaching is done separately below, and root
    // is the layout's root view.
    View root = inflater.inflate(R.layout.shp_surface_promotion_item, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and a null parent is not allowed in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpSurfacePromotionItemBinding bind(@NonNull View rootView) {
    // Records the ID being searched. The banner is checked first, so if the banner and title are
    // both missing the error names the banner.
    int id;
    missingId: {
      id = R.id.surface_promotion_banner;
      URLImageView surfacePromotionBanner = rootView.findViewById(id);
      if (surfacePromotionBanner == null) {
        break missingId;
      }

      id = R.id.surface_promotion_title;
      TextView surfacePromotionTitle = rootView.findViewById(id);
      if (surfacePromotionTitle == null) {
        break missingId;
      }

      // The cast requires the bound view to be a FrameLayout, otherwise it throws
      // ClassCastException.
      return new ShpSurfacePromotionItemBinding((FrameLayout) rootView, surfacePromotionBanner,
          surfacePromotionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
