/*
 * Binds the full loading layout: a FrameLayout root wrapping one LoadingView. The child uses the
 * same loading_view id as the load-more footer. inflate creates the tree from
 * R.layout.shp_layout_loading_view and ends in bind. bind exposes the root both through getRoot
 * and as loadingContainer, and throws if the LoadingView cannot be found.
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
 * ViewBinding implementation for shp_layout_loading_view.xml
 */
public final class ShpLayoutLoadingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, kept so the root can be reached by its own field name.
   */
  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final LoadingView loadingView;

  private ShpLayoutLoadingViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadingContainer, @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the layout root bind needs, while the parent
    // still sets its layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_layout_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutLoadingViewBinding bind(@NonNull View rootView) {
    // The root is cast before the lookup, so a non-FrameLayout root raises ClassCastException
    // ahead of any missing-id error.
    FrameLayout loadingContainer = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.loading_view;
      LoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView for getRoot and once as loadingContainer.
      return new ShpLayoutLoadingViewBinding((FrameLayout) rootView, loadingContainer, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
