/*
 * Wraps the header item layout, whose DsStoreBannersPagerLayout root is also exposed through the
 * public field bannerImageView. The inflate overloads pass the inflated root to bind, which
 * performs no id lookup.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.DsStoreBannersPagerLayout;

/**
 * Holds the views of R.layout.sto_item_ds_header, whose root is bannerImageView itself.
 */
public final class StoItemDsHeaderBinding implements ViewBinding {
  @NonNull
  private final DsStoreBannersPagerLayout rootView;

  /**
   * bind assigns the root itself to this field, so bannerImageView and getRoot() return the same
   * object.
   */
  @NonNull
  public final DsStoreBannersPagerLayout bannerImageView;

  private StoItemDsHeaderBinding(@NonNull DsStoreBannersPagerLayout rootView, @NonNull DsStoreBannersPagerLayout bannerImageView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
  }

  @Override
  @NonNull
  public DsStoreBannersPagerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the method returns the layout root, not parent. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_ds_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsHeaderBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView", because the NonNull annotation is not
    // enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The bound view is the root itself, so no findViewById runs and no missing-id error can
    // occur. A root of another type throws ClassCastException.
    DsStoreBannersPagerLayout bannerImageView = (DsStoreBannersPagerLayout) rootView;

    return new StoItemDsHeaderBinding((DsStoreBannersPagerLayout) rootView, bannerImageView);
  }
}
