/*
 * Binds ecsuper_fragment_tab_container, whose root is itself a FrameLayout, so no child lookup is
 * needed. bind casts the root once and stores it twice: getRoot and the tabContainer field return
 * the same object.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;

public final class EcsuperFragmentTabContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout tabContainer;

  private EcsuperFragmentTabContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tabContainer) {
    this.rootView = rootView;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperFragmentTabContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperFragmentTabContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent supplying only its layout params. When
    // attachToParent is true, addView attaches it, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.ecsuper_fragment_tab_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperFragmentTabContainerBinding bind(@NonNull View rootView) {
    // The null check is explicit because no findViewById call would fail first. A null root
    // becomes an exception naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout tabContainer = (FrameLayout) rootView;

    return new EcsuperFragmentTabContainerBinding((FrameLayout) rootView, tabContainer);
  }
}
