/*
 * Binds the full-site banner dialog layout: a RelativeLayout root with a close button and a
 * URLImageView. inflate builds R.layout.shp_fragment_fullsite_banner_dialog and bind finds the two
 * views by ID. If either is missing, bind throws with the resource name of the first missing one.
 * The root is also exposed as rootLayout.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpFragmentFullsiteBannerDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final URLImageView imageView;

  /**
   * This is the same object as the root view, set from rootView in bind.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private ShpFragmentFullsiteBannerDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull URLImageView imageView,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imageView = imageView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentFullsiteBannerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentFullsiteBannerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; the optional parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.shp_fragment_fullsite_banner_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentFullsiteBannerDialogBinding bind(@NonNull View rootView) {
    int id;
    // close_button is checked before image_view, so if both are missing only close_button is
    // reported.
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

      // The root is used as rootLayout with no lookup, and a root of another type fails the cast.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new ShpFragmentFullsiteBannerDialogBinding((RelativeLayout) rootView, closeButton,
          imageView, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
