/*
 * Wraps a layout whose root FrameLayout is its only bound view, so the root is kept both as the
 * private root and as videoPlaybackContainer. Both inflate overloads end in bind, which can also
 * wrap a view inflated elsewhere.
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

public final class ShpLayoutProductImageVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout videoPlaybackContainer;

  private ShpLayoutProductImageVideoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout videoPlaybackContainer) {
    this.rootView = rootView;
    this.videoPlaybackContainer = videoPlaybackContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutProductImageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutProductImageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params. The addView
    // below then attaches only on request, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_layout_product_image_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutProductImageVideoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout videoPlaybackContainer = (FrameLayout) rootView;

    return new ShpLayoutProductImageVideoBinding((FrameLayout) rootView, videoPlaybackContainer);
  }
}
