/*
 * Binds the shp_listitem_banner_carousel layout and exposes its only child, an
 * ECInfiniteCycleViewPager. Both inflate overloads inflate the layout and hand the root to bind.
 * bind looks the pager up by ID and fails at once with that ID's resource name if the pager is
 * absent.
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

public final class ShpListitemBannerCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECInfiniteCycleViewPager bannerViewPager;

  private ShpListitemBannerCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECInfiniteCycleViewPager bannerViewPager) {
    this.rootView = rootView;
    this.bannerViewPager = bannerViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemBannerCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemBannerCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand below keeps the returned root
    // the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.shp_listitem_banner_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemBannerCarouselBinding bind(@NonNull View rootView) {
    int id;
    // Only one view is required, so when the block is left early id can only be banner_view_pager.
    missingId: {
      id = R.id.banner_view_pager;
      ECInfiniteCycleViewPager bannerViewPager = rootView.findViewById(id);
      if (bannerViewPager == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new ShpListitemBannerCarouselBinding((ConstraintLayout) rootView, bannerViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
