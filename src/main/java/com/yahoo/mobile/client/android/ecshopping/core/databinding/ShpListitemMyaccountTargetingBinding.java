/*
 * Binds the targeting layout, whose root is itself a URLImageView. bind only casts the root and
 * exposes it twice, as getRoot and as bgChannelEntry, with no child lookups.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemMyaccountTargetingBinding implements ViewBinding {
  @NonNull
  private final URLImageView rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final URLImageView bgChannelEntry;

  private ShpListitemMyaccountTargetingBinding(@NonNull URLImageView rootView,
      @NonNull URLImageView bgChannelEntry) {
    this.rootView = rootView;
    this.bgChannelEntry = bgChannelEntry;
  }

  @Override
  @NonNull
  public URLImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemMyaccountTargetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemMyaccountTargetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the URLImageView root. A null parent with attachToParent
    // true throws on addView.
    View root = inflater.inflate(R.layout.shp_listitem_myaccount_targeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemMyaccountTargetingBinding bind(@NonNull View rootView) {
    // Rejects a null root with the message rootView, since no lookup is made that would otherwise
    // fail on it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    URLImageView bgChannelEntry = (URLImageView) rootView;

    return new ShpListitemMyaccountTargetingBinding((URLImageView) rootView, bgChannelEntry);
  }
}
