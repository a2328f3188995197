/*
 * Binds the image and mask views of the mask image layout. inflate attaches the layout's views to
 * a required parent and binds against that parent, and bind throws a NullPointerException naming
 * the first of the two ids that is absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

import java.util.Objects;

public final class ShpViewMaskImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final URLImageView image;

  @NonNull
  public final TextView mask;

  private ShpViewMaskImageBinding(@NonNull View rootView, @NonNull URLImageView image,
      @NonNull TextView mask) {
    this.rootView = rootView;
    this.image = image;
    this.mask = mask;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent becomes the binding root, so getRoot returns the caller's container rather than a
   * new view.
   */
  @NonNull
  public static ShpViewMaskImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.shp_view_mask_image, parent);
    return bind(parent);
  }

  @NonNull
  public static ShpViewMaskImageBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.image;
      URLImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mask;
      TextView mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      // Built only when both the image and the mask were found.
      return new ShpViewMaskImageBinding(rootView, image, mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
