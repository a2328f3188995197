/*
 * Binds the sto_item_ds_store_banner layout, whose root is a FrameLayout, to typed references so
 * callers can reach its single banner image without looking it up themselves. Both inflate
 * overloads build the view tree and pass it to bind. bind finds the required child by ID and, if
 * it is absent, throws an error that names it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemDsStoreBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView dsBannerImageView;

  private StoItemDsStoreBannerBinding(@NonNull FrameLayout rootView,
      @NonNull ECSuperImageView dsBannerImageView) {
    this.rootView = rootView;
    this.dsBannerImageView = dsBannerImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsStoreBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsStoreBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the root's layout params can be resolved against it.
    // Attaching happens in the next step, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.sto_item_ds_store_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsStoreBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ds_banner_image_view;
      ECSuperImageView dsBannerImageView = rootView.findViewById(id);
      if (dsBannerImageView == null) {
        break missingId;
      }

      return new StoItemDsStoreBannerBinding((FrameLayout) rootView, dsBannerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
