/*
 * Binds the you-may-like list row, whose layout is one FrameLayout; the youMayLike field and the
 * root are that same view.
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

public final class ShpListitemYouMayLikeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout youMayLike;

  private ShpListitemYouMayLikeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout youMayLike) {
    this.rootView = rootView;
    this.youMayLike = youMayLike;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemYouMayLikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemYouMayLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params without attaching it.
    // addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_you_may_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemYouMayLikeBinding bind(@NonNull View rootView) {
    // No child is looked up, so this check is the only NullPointerException bind can raise. A root
    // that is not a FrameLayout still fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout youMayLike = (FrameLayout) rootView;

    return new ShpListitemYouMayLikeBinding((FrameLayout) rootView, youMayLike);
  }
}
