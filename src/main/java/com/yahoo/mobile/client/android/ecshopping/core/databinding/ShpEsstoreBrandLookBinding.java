/*
 * Binds the store brand-look layout, whose only looked-up view is an ECInfiniteCycleViewPager held
 * with the ConstraintLayout root. inflate creates the tree and defers to bind, so both paths share
 * the same presence check and the same exception.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECInfiniteCycleViewPager;

public final class ShpEsstoreBrandLookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECInfiniteCycleViewPager storePromoBannerViewPager;

  private ShpEsstoreBrandLookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECInfiniteCycleViewPager storePromoBannerViewPager) {
    this.rootView = rootView;
    this.storePromoBannerViewPager = storePromoBannerViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreBrandLookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreBrandLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it; otherwise parent
    // only supplies layout params for the root.
    View root = inflater.inflate(R.layout.shp_esstore_brand_look, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreBrandLookBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.store_promo_banner_view_pager;
      ECInfiniteCycleViewPager storePromoBannerViewPager = rootView.findViewById(id);
      if (storePromoBannerViewPager == null) {
        break missingId;
      }

      // The root is cast only here, after the lookup has succeeded, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than with the missing-view error.
      return new ShpEsstoreBrandLookBinding((ConstraintLayout) rootView, storePromoBannerViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
