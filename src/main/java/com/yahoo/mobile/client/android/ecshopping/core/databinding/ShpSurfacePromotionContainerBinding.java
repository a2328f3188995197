/*
 * Binds the surface promotion container layout, a FrameLayout root holding a ViewPager2, to typed
 * fields. Both inflate overloads build the layout detached and let the caller choose whether to
 * attach it, then pass the new root to bind. bind casts the root to FrameLayout, so it only
 * accepts a view of that type.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpSurfacePromotionContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 surfacePromotionViewpager;

  private ShpSurfacePromotionContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager2 surfacePromotionViewpager) {
    this.rootView = rootView;
    this.surfacePromotionViewpager = surfacePromotionViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSurfacePromotionContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no layout params from a container and nothing is attached, so the
    // caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpSurfacePromotionContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent supply layout params while attaching
    // stays under this method's control. The result is the layout's own root, not parent.
    View root = inflater.inflate(R.layout.shp_surface_promotion_container, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpSurfacePromotionContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.surface_promotion_viewpager;
      ViewPager2 surfacePromotionViewpager = rootView.findViewById(id);
      if (surfacePromotionViewpager == null) {
        break missingId;
      }

      // A rootView that is not a FrameLayout throws ClassCastException here.
      return new ShpSurfacePromotionContainerBinding((FrameLayout) rootView,
          surfacePromotionViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
