/*
 * Holds one brand item layout: a FrameLayout root with a required URLImageView whose id is image.
 * inflate builds the tree and passes its root to bind, which finds the image view, casts the root
 * and keeps both in final fields.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemCategoryL2BrandItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final URLImageView image;

  private ShpListitemCategoryL2BrandItemBinding(@NonNull FrameLayout rootView, @NonNull URLImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCategoryL2BrandItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCategoryL2BrandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false sizes the root by the parent's layout params
    // without adding it; addView below attaches it only on request.
    View root = inflater.inflate(R.layout.shp_listitem_category_l2_brand_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCategoryL2BrandItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      // findViewById returns the root itself when its own id matches, otherwise the first matching
      // descendant.
      URLImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      return new ShpListitemCategoryL2BrandItemBinding((FrameLayout) rootView, image);
    }
    // Names the absent view in the thrown message, for example package:id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
