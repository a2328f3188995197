/*
 * Binds sto_l1_popular_store_pager_layout, whose root is a StoViewPager. There are no children to
 * look up: bind casts the root. The root and l1PopularStorePager are the same view.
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

public final class StoL1PopularStorePagerLayoutBinding implements ViewBinding {
  @NonNull
  private final StoViewPager rootView;

  @NonNull
  public final StoViewPager l1PopularStorePager;

  private StoL1PopularStorePagerLayoutBinding(@NonNull StoViewPager rootView,
      @NonNull StoViewPager l1PopularStorePager) {
    this.rootView = rootView;
    this.l1PopularStorePager = l1PopularStorePager;
  }

  @Override
  @NonNull
  public StoViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static StoL1PopularStorePagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoL1PopularStorePagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; it is attached below just when attachToParent is
    // true, and it must then be non-null.
    View root = inflater.inflate(R.layout.sto_l1_popular_store_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoL1PopularStorePagerLayoutBinding bind(@NonNull View rootView) {
    // Needed because a cast of null does not throw, which would let a binding with null fields be
    // built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a StoViewPager.
    StoViewPager l1PopularStorePager = (StoViewPager) rootView;

    return new StoL1PopularStorePagerLayoutBinding((StoViewPager) rootView, l1PopularStorePager);
  }
}
