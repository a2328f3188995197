/*
 * Binds sto_l3_category_pager_layout, whose root is a StoViewPager. bind casts the root instead of
 * searching for a child, so the root and l3CategoryPager are one view.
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

public final class StoL3CategoryPagerLayoutBinding implements ViewBinding {
  @NonNull
  private final StoViewPager rootView;

  @NonNull
  public final StoViewPager l3CategoryPager;

  private StoL3CategoryPagerLayoutBinding(@NonNull StoViewPager rootView,
      @NonNull StoViewPager l3CategoryPager) {
    this.rootView = rootView;
    this.l3CategoryPager = l3CategoryPager;
  }

  @Override
  @NonNull
  public StoViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static StoL3CategoryPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoL3CategoryPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the parent only supplies layout params. A true attachToParent
    // then calls addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_l3_category_pager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoL3CategoryPagerLayoutBinding bind(@NonNull View rootView) {
    // A null cast would not throw, so this check stops a binding with null fields from being
    // built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the root is a StoViewPager.
    StoViewPager l3CategoryPager = (StoViewPager) rootView;

    return new StoL3CategoryPagerLayoutBinding((StoViewPager) rootView, l3CategoryPager);
  }
}
