/*
 * Binds the second live-tutorial page, a ConstraintLayout with two images and a title and subtitle
 * text, to final typed fields. bind finds each child by id in turn and throws a
 * NullPointerException carrying the resource name of the first one missing. Both inflate overloads
 * funnel into bind after creating the view tree, and the two-argument form attaches to the parent
 * only when asked.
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

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentLiveTutorialPage02Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Page 02 has no Lottie animations or add-to-listing button; its holder covers just these four
   * children.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView liveTutorialSubtitleTv;

  @NonNull
  public final TextView liveTutorialTitleTv;

  @NonNull
  public final ImageView mainImage;

  private AucFragmentLiveTutorialPage02Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView liveTutorialSubtitleTv,
      @NonNull TextView liveTutorialTitleTv, @NonNull ImageView mainImage) {
    this.rootView = rootView;
    this.imageView = imageView;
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
  public static AucFragmentLiveTutorialPage02Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Each step sets id before searching, so the catch-all throw below can report exactly which
      // lookup failed.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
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

      // The cast to ConstraintLayout runs only after all four lookups pass, and any other root
      // type throws ClassCastException.
      return new AucFragmentLiveTutorialPage02Binding((ConstraintLayout) rootView, imageView,
          liveTutorialSubtitleTv, liveTutorialTitleTv, mainImage);
    }
    // For example, if only live_tutorial_title_tv is absent, the first two checks pass and the
    // message names that title id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucFragmentLiveTutorialPage02Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveTutorialPage02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_live_tutorial_page_02, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
