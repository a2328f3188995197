/*
 * Wraps a layout whose only view is a StoViewPager at its root. bind casts the given view once and
 * stores it both as the root and as the pager field, so getRoot and dsBannerViewPager return one
 * object. inflate loads the layout detached, optionally adds it to the parent, and then binds it.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoViewPager;

public final class StoDsStoreBannersPagerLayoutBinding implements ViewBinding {
  @NonNull
  private final StoViewPager rootView;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final StoViewPager dsBannerViewPager;

  private StoDsStoreBannersPagerLayoutBinding(@NonNull StoViewPager rootView,
      @NonNull StoViewPager dsBannerViewPager) {
    this.rootView = rootView;
    this.dsBannerViewPager = dsBannerViewPager;
  }

  @Override
  @NonNull
  public StoViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsStoreBannersPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsStoreBannersPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_ds_store_banners_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsStoreBannersPagerLayoutBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a StoViewPager fails here with ClassCastException.
    StoViewPager view = (StoViewPager) rootView;
    return new StoDsStoreBannersPagerLayoutBinding((StoViewPager) rootView, view);
  }
}
