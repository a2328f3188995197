/*
 * Gives typed access to the first live-tutorial page, a ConstraintLayout holding two Lottie
 * animation views, three images and two text views. bind makes seven lookups in a fixed order and
 * builds the holder only if every one succeeds. Otherwise it throws a NullPointerException naming
 * the first id that was missing. The inflate overloads create the layout, add it to a parent only
 * when asked, and always finish through bind, so both entry points apply the same checks.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentLiveTutorialPage01Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The animations are only bound here; nothing in this class starts, stops or configures them.
   */
  @NonNull
  public final LottieAnimationView haloAnimation;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView liveTutorialAddToListingButton;

  @NonNull
  public final TextView liveTutorialSubtitleTv;

  @NonNull
  public final TextView liveTutorialTitleTv;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final LottieAnimationView redDotAnimation;

  private AucFragmentLiveTutorialPage01Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView haloAnimation, @NonNull ImageView imageView,
      @NonNull ImageView liveTutorialAddToListingButton, @NonNull TextView liveTutorialSubtitleTv,
      @NonNull TextView liveTutorialTitleTv, @NonNull ImageView mainImage,
      @NonNull LottieAnimationView redDotAnimation) {
    this.rootView = rootView;
    this.haloAnimation = haloAnimation;
    this.imageView = imageView;
    this.liveTutorialAddToListingButton = liveTutorialAddToListingButton;
    this.liveTutorialSubtitleTv = liveTutorialSubtitleTv;
    this.liveTutorialTitleTv = liveTutorialTitleTv;
    this.mainImage = mainImage;
    this.redDotAnimation = redDotAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLiveTutorialPage01Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.halo_animation;
      LottieAnimationView haloAnimation = rootView.findViewById(id);
      if (haloAnimation == null) {
        break missingId;
      }

      // The same id name is used on page 02, which causes no clash because findViewById searches
      // only within this rootView's subtree.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.live_tutorial_add_to_listing_button;
      ImageView liveTutorialAddToListingButton = rootView.findViewById(id);
      if (liveTutorialAddToListingButton == null) {
        break missingId;
      }

      id = R.id.live_tutorial_subtitle_tv;
      TextView liveTutorialSubtitleTv = rootView.findViewById(id);
      if (liveTutorialSubtitleTv == null) {
        break missingId;
      }

      id = R.id.live_tutorial_title_tv;
      TextView liveTutorialTitleTv = rootView.findViewById(id);
      if (liveTutorialTitleTv == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = rootView.findViewById(id);
      if (mainImage == null) {
        break missingId;
      }

      // This is the last of seven checks, and the holder is built only after all pass, so a partly
      // filled binding is never returned.
      id = R.id.red_dot_animation;
      LottieAnimationView redDotAnimation = rootView.findViewById(id);
      if (redDotAnimation == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, which throws ClassCastException for any other
      // root type.
      return new AucFragmentLiveTutorialPage01Binding((ConstraintLayout) rootView, haloAnimation,
          imageView, liveTutorialAddToListingButton, liveTutorialSubtitleTv, liveTutorialTitleTv,
          mainImage, redDotAnimation);
    }
    // For example, if main_image and red_dot_animation are both absent, the loop stops at
    // main_image, the sixth check, and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucFragmentLiveTutorialPage01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveTutorialPage01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root pick up layout params from the
    // parent, while addView below decides whether it joins it.
    View root = inflater.inflate(R.layout.auc_fragment_live_tutorial_page_01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
