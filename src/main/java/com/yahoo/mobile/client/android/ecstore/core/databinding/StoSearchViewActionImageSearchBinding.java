/*
 * Wraps the image search action layout, whose single root is an ImageView, in a typed holder.
 * Inflate creates the view and hands it to bind. Bind checks for null, casts the view and stores
 * it both as the root and as imageSearchButton. As a result, getRoot and the field return the same
 * view.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Holds the views of R.layout.sto_search_view_action_image_search, whose root is imageSearchButton itself.
 */
public final class StoSearchViewActionImageSearchBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imageSearchButton;

  private StoSearchViewActionImageSearchBinding(@NonNull ImageView rootView, @NonNull ImageView imageSearchButton) {
    this.rootView = rootView;
    this.imageSearchButton = imageSearchButton;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoSearchViewActionImageSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoSearchViewActionImageSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_search_view_action_image_search, parent, false);
    // A null parent with attachToParent true fails here, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoSearchViewActionImageSearchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the root itself, so no findViewById is needed, and a root of another type
    // fails this cast.
    ImageView imageSearchButton = (ImageView) rootView;

    return new StoSearchViewActionImageSearchBinding((ImageView) rootView, imageSearchButton);
  }
}
