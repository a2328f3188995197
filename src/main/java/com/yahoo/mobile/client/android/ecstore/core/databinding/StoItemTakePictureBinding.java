/*
 * Wraps the take-picture item layout, a FrameLayout with no child views exposed, in a typed
 * holder. Inflate creates the tree, and bind checks that it is non-null and casts it. The only
 * view callers get back is the root, through getRoot.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Holds the views of R.layout.sto_item_take_picture.
 */
public final class StoItemTakePictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private StoItemTakePictureBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemTakePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemTakePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_item_take_picture, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws here, because addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemTakePictureBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException.
    return new StoItemTakePictureBinding((FrameLayout) rootView);
  }
}
