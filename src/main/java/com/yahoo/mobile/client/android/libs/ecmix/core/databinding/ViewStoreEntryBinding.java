/*
 * Binds the store entry layout. Its FrameLayout root also acts as the launch-auction button and
 * contains a property-switch LinearLayout and a Lottie animation view. inflate produces the tree
 * and hands its root to bind. bind resolves both children by ID and returns a binding holding all
 * three references, or throws naming the first ID it could not find.
 */
package com.yahoo.mobile.client.android.libs.ecmix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.libs.ecmix.core.R;

public final class ViewStoreEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout launchAuctionButton;

  @NonNull
  public final LinearLayout propertySwitchLayout;

  @NonNull
  public final LottieAnimationView propertySwitchLottieAnimationView;

  private ViewStoreEntryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout launchAuctionButton, @NonNull LinearLayout propertySwitchLayout,
      @NonNull LottieAnimationView propertySwitchLottieAnimationView) {
    this.rootView = rootView;
    this.launchAuctionButton = launchAuctionButton;
    this.propertySwitchLayout = propertySwitchLayout;
    this.propertySwitchLottieAnimationView = propertySwitchLottieAnimationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStoreEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStoreEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the layout root is returned and bound, and the parent only lends
    // layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_store_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStoreEntryBinding bind(@NonNull View rootView) {
    // The root view is the launch-auction button, so it needs no ID lookup. The cast throws
    // ClassCastException if the root is not a FrameLayout.
    FrameLayout launchAuctionButton = (FrameLayout) rootView;

    int id;
    // Each lookup assigns id first, so on break it holds the missing ID. The property-switch
    // layout is checked before the animation view.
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

      return new ViewStoreEntryBinding((FrameLayout) rootView, launchAuctionButton,
          propertySwitchLayout, propertySwitchLottieAnimationView);
    }
    // The numeric ID is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
