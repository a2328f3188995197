/*
 * Wraps a layout whose root LinearLayout also serves as the mbox container, so both fields hold
 * the same view object. Callers either inflate the layout, optionally attaching it to a parent, or
 * hand an already inflated view to bind, and both paths end in bind, the only place an instance is
 * built.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentNotificationCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mboxContainer;

  private ShpFragmentNotificationCenterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mboxContainer) {
    this.rootView = rootView;
    this.mboxContainer = mboxContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for it, with
    // attachToRoot false. The view is added afterwards, so attachToParent true with a null parent
    // throws from addView.
    View root = inflater.inflate(R.layout.shp_fragment_notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentNotificationCenterBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored and getRoot
    // would return null despite its annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the mbox container.
    LinearLayout mboxContainer = (LinearLayout) rootView;

    return new ShpFragmentNotificationCenterBinding((LinearLayout) rootView, mboxContainer);
  }
}
