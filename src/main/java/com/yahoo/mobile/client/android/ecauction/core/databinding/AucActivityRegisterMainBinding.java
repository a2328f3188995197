/*
 * Binds the register activity layout, whose root FrameLayout also serves as fragmentContainer. The
 * inflate overloads load the layout and delegate to bind, which may also be called directly on an
 * already inflated view.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

import java.util.Objects;

public final class AucActivityRegisterMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private AucActivityRegisterMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucActivityRegisterMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucActivityRegisterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflated root, not parent, is returned for bind. Parent still
    // supplies the layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_activity_register_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucActivityRegisterMainBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    // The root itself is the container, so fragmentContainer and getRoot return the same object. A
    // root that is not a FrameLayout throws ClassCastException here.
    final FrameLayout fragmentContainer = (FrameLayout) rootView;

    return new AucActivityRegisterMainBinding((FrameLayout) rootView, fragmentContainer);
  }
}
