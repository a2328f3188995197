/*
 * Wraps sto_item_image_search_result_header, whose root view is itself an
 * ImageSearchResultHeaderLayout. bind does no child lookups: it only null-checks and casts the
 * root, then stores the same instance in both rootView and imageSearchResultHeaderLayout.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ImageSearchResultHeaderLayout;

/**
 * Holds the views of R.layout.sto_item_image_search_result_header, whose root is imageSearchResultHeaderLayout itself.
 */
public final class StoItemImageSearchResultHeaderBinding implements ViewBinding {
  @NonNull
  private final ImageSearchResultHeaderLayout rootView;

  @NonNull
  public final ImageSearchResultHeaderLayout imageSearchResultHeaderLayout;

  private StoItemImageSearchResultHeaderBinding(@NonNull ImageSearchResultHeaderLayout rootView, @NonNull ImageSearchResultHeaderLayout imageSearchResultHeaderLayout) {
    this.rootView = rootView;
    this.imageSearchResultHeaderLayout = imageSearchResultHeaderLayout;
  }

  @Override
  @NonNull
  public ImageSearchResultHeaderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemImageSearchResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemImageSearchResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so attaching stays under attachToParent. parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.sto_item_image_search_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemImageSearchResultHeaderBinding bind(@NonNull View rootView) {
    // Guards the casts below, turning a null root into a NullPointerException whose message is
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the layout root is another view type. The second cast on the
    // next line yields the same object.
    ImageSearchResultHeaderLayout imageSearchResultHeaderLayout = (ImageSearchResultHeaderLayout) rootView;

    return new StoItemImageSearchResultHeaderBinding((ImageSearchResultHeaderLayout) rootView, imageSearchResultHeaderLayout);
  }
}
