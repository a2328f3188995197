/*
 * Gives typed references to a FrameLayout-rooted layout containing a Button, a nested FrameLayout
 * and an ImageView. The inflate overloads inflate R.layout.sto_activity_crash_handling and
 * delegate to bind. bind resolves btn_open_mobile_web, msg_container and store_logo in order and
 * throws with the resource name of the first id not found.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoActivityCrashHandlingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnOpenMobileWeb;

  /**
   * Shares its class with the root. findViewById also matches rootView itself, so a root carrying
   * the msg_container id would be the view stored here.
   */
  @NonNull
  public final FrameLayout msgContainer;

  @NonNull
  public final ImageView storeLogo;

  private StoActivityCrashHandlingBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnOpenMobileWeb, @NonNull FrameLayout msgContainer,
      @NonNull ImageView storeLogo) {
    this.rootView = rootView;
    this.btnOpenMobileWeb = btnOpenMobileWeb;
    this.msgContainer = msgContainer;
    this.storeLogo = storeLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityCrashHandlingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityCrashHandlingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here. Attaching is left to the explicit
    // addView so that bind always receives the inflated root, never the parent.
    View root = inflater.inflate(R.layout.sto_activity_crash_handling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityCrashHandlingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.btn_open_mobile_web;
      // Lookups stop at the first null, so views later in this order are never searched when an
      // earlier one is missing.
      Button btnOpenMobileWeb = rootView.findViewById(id);
      if (btnOpenMobileWeb == null) {
        break missingId;
      }

      id = R.id.msg_container;
      FrameLayout msgContainer = rootView.findViewById(id);
      if (msgContainer == null) {
        break missingId;
      }

      id = R.id.store_logo;
      ImageView storeLogo = rootView.findViewById(id);
      if (storeLogo == null) {
        break missingId;
      }

      return new StoActivityCrashHandlingBinding((FrameLayout) rootView, btnOpenMobileWeb,
          msgContainer, storeLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
