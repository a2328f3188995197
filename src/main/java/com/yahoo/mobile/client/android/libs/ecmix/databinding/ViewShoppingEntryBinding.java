/*
 * Holds typed references to the views of the view_shopping_entry layout. Both inflate overloads
 * inflate that layout and hand its root to bind. bind looks up each required child by id and
 * either builds the binding or throws, naming the first id it could not find. The root is also the
 * launch store button, so getRoot and launchStoreButton return the same FrameLayout.
 */
package com.yahoo.mobile.client.android.libs.ecmix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.libs.ecmix.R;

public final class ViewShoppingEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout launchStoreButton;

  @NonNull
  public final LinearLayout propertySwitchLayout;

  @NonNull
  public final LottieAnimationView propertySwitchLottieAnimationView;

  private ViewShoppingEntryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout launchStoreButton, @NonNull LinearLayout propertySwitchLayout,
      @NonNull LottieAnimationView propertySwitchLottieAnimationView) {
    this.rootView = rootView;
    this.launchStoreButton = launchStoreButton;
    this.propertySwitchLayout = propertySwitchLayout;
    this.propertySwitchLottieAnimationView = propertySwitchLottieAnimationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShoppingEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShoppingEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still lets parent supply the root's layout params; addView then
    // attaches it, and bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.view_shopping_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShoppingEntryBinding bind(@NonNull View rootView) {
    // If the layout's root is not a FrameLayout, this cast throws ClassCastException.
    FrameLayout launchStoreButton = (FrameLayout) rootView;

    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the missing view; if
    // property_switch_lottie_animation_view is absent, the message names that id.
    missingId: {
      id = R.id.property_switch_layout;
      LinearLayout propertySwitchLayout = rootView.findViewById(id);
      if (propertySwitchLayout == null) {
        break missingId;
      }

      id = R.id.property_switch_lottie_animation_view;
      LottieAnimationView propertySwitchLottieAnimationView = rootView.findViewById(id);
      if (propertySwitchLottieAnimationView == null) {
        break missingId;
      }

      return new ViewShoppingEntryBinding((FrameLayout) rootView, launchStoreButton,
          propertySwitchLayout, propertySwitchLottieAnimationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
