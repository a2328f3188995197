/*
 * Holds typed references to the views of the auc_fragment_live_tutorial_page_03 layout, so callers
 * avoid repeated id lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind looks up all six required child views by id and throws on the first one absent. Only
 * when every lookup succeeds does it build the holder, whose getRoot returns the ConstraintLayout
 * root.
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

public final class AucFragmentLiveTutorialPage03Binding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView haloAnimation;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView liveTutorialStartLiveButton;

  @NonNull
  public final TextView liveTutorialSubtitleTv;

  @NonNull
  public final TextView liveTutorialTitleTv;

  @NonNull
  public final ImageView mainImage;

  private AucFragmentLiveTutorialPage03Binding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView haloAnimation, @NonNull ImageView imageView,
      @NonNull ImageView liveTutorialStartLiveButton, @NonNull TextView liveTutorialSubtitleTv,
      @NonNull TextView liveTutorialTitleTv, @NonNull ImageView mainImage) {
    this.rootView = rootView;
    this.haloAnimation = haloAnimation;
    this.imageView = imageView;
    this.liveTutorialStartLiveButton = liveTutorialStartLiveButton;
    this.liveTutorialSubtitleTv = liveTutorialSubtitleTv;
    this.liveTutorialTitleTv = liveTutorialTitleTv;
    this.mainImage = mainImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLiveTutorialPage03Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveTutorialPage03Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params resolve against it. Attaching is done
    // separately below so bind always gets the layout root, not the parent. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_live_tutorial_page_03, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentLiveTutorialPage03Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    missingId: {
      id = R.id.halo_animation;
      LottieAnimationView haloAnimation = rootView.findViewById(id);
      if (haloAnimation == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.live_tutorial_start_live_button;
      ImageView liveTutorialStartLiveButton = rootView.findViewById(id);
      if (liveTutorialStartLiveButton == null) {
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

      // Reached only when all six lookups found a view. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new AucFragmentLiveTutorialPage03Binding((ConstraintLayout) rootView, haloAnimation,
          imageView, liveTutorialStartLiveButton, liveTutorialSubtitleTv, liveTutorialTitleTv,
          mainImage);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing title
    // view yields a message ending in id/live_tutorial_title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
