/*
 * Wraps the splash screen layout in a typed holder. inflate loads sto_activity_splash without
 * attaching it, optionally adds it to a parent, then hands the root to bind, which looks up each
 * required child by id and builds an instance with final fields. The root itself is the
 * ConstraintLayout exposed as splashBackground, so only the four child views need lookups. A
 * missing child aborts construction with an exception naming its resource.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout splashBackground;

  @NonNull
  public final ImageView splashBackgroundImage;

  @NonNull
  public final ImageView splashLogoY;

  @NonNull
  public final ECSuperImageView splashThemeLogo;

  @NonNull
  public final FrameLayout welcomeContent;

  private StoActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout splashBackground, @NonNull ImageView splashBackgroundImage,
      @NonNull ImageView splashLogoY, @NonNull ECSuperImageView splashThemeLogo,
      @NonNull FrameLayout welcomeContent) {
    this.rootView = rootView;
    this.splashBackground = splashBackground;
    this.splashBackgroundImage = splashBackgroundImage;
    this.splashLogoY = splashLogoY;
    this.splashThemeLogo = splashThemeLogo;
    this.welcomeContent = welcomeContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params for that parent type
    // without attaching; attachment happens separately below. A true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.sto_activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivitySplashBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child exists.
      ConstraintLayout splashBackground = (ConstraintLayout) rootView;

      id = R.id.splash_background_image;
      ImageView splashBackgroundImage = rootView.findViewById(id);
      if (splashBackgroundImage == null) {
        break missingId;
      }

      id = R.id.splash_logo_y;
      ImageView splashLogoY = rootView.findViewById(id);
      if (splashLogoY == null) {
        break missingId;
      }

      id = R.id.splash_theme_logo;
      ECSuperImageView splashThemeLogo = rootView.findViewById(id);
      if (splashThemeLogo == null) {
        break missingId;
      }

      id = R.id.welcome_content;
      FrameLayout welcomeContent = rootView.findViewById(id);
      if (welcomeContent == null) {
        break missingId;
      }

      return new StoActivitySplashBinding((ConstraintLayout) rootView, splashBackground,
          splashBackgroundImage, splashLogoY, splashThemeLogo, welcomeContent);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
