/*
 * Holds typed references to the views of the auc_fragment_live_welcome layout: three buttons, a
 * footer container and an AspectRatioVideoView. The inflate overloads create the layout and pass
 * its root to bind. bind requires all five views and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.AspectRatioVideoView;

public final class AucFragmentLiveWelcomeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGoPicker;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final AspectRatioVideoView welcomeLiveVideo;

  private AucFragmentLiveWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnGoPicker, @NonNull Button btnLogin, @NonNull Button btnSkip,
      @NonNull LinearLayout footer, @NonNull AspectRatioVideoView welcomeLiveVideo) {
    this.rootView = rootView;
    this.btnGoPicker = btnGoPicker;
    this.btnLogin = btnLogin;
    this.btnSkip = btnSkip;
    this.footer = footer;
    this.welcomeLiveVideo = welcomeLiveVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLiveWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the inflater returns the layout root rather than the parent.
    // Adding it afterwards keeps that root for bind, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.auc_fragment_live_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentLiveWelcomeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    missingId: {
      // Checks run in field order. If both btn_login and footer are absent, only btn_login is
      // reported, because the block is left at the first gap.
      id = R.id.btn_go_picker;
      Button btnGoPicker = rootView.findViewById(id);
      if (btnGoPicker == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      Button btnSkip = rootView.findViewById(id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.welcome_live_video;
      AspectRatioVideoView welcomeLiveVideo = rootView.findViewById(id);
      if (welcomeLiveVideo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's outer element is not a
      // RelativeLayout.
      return new AucFragmentLiveWelcomeBinding((RelativeLayout) rootView, btnGoPicker, btnLogin,
          btnSkip, footer, welcomeLiveVideo);
    }
    // Builds the message from the resource name of the id that failed, e.g. one ending in
    // id/welcome_live_video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
