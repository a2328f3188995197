/*
 * Binds the load-more footer: a FrameLayout root wrapping one LoadingView. inflate creates it from
 * R.layout.shp_layout_loading_more_view and finishes in bind, which finds the LoadingView by id
 * and returns it together with the root, or throws if it is absent.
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
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;

/**
 * ViewBinding implementation for shp_layout_loading_more_view.xml
 */
public final class ShpLayoutLoadingMoreViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingView loadingView;

  private ShpLayoutLoadingMoreViewBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutLoadingMoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutLoadingMoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so bind receives the layout root. With attachToParent true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.shp_layout_loading_more_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutLoadingMoreViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one required child, so the id in any error message is always loading_view.
      id = R.id.loading_view;
      LoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The FrameLayout cast happens after the lookup, so a missing LoadingView is reported before
      // a wrong root type.
      return new ShpLayoutLoadingMoreViewBinding((FrameLayout) rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
