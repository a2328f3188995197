/*
 * Gives a screen typed, non-null references to the views of the tutorial pager layout, among them
 * a ViewPager2 and a Lottie progress animation. Both inflate overloads end in bind, which resolves
 * every required view once and hands them to the private constructor, so callers never look views
 * up themselves. The fields are final, so a binding always reflects the tree it was built from.
 * When any required view is absent, bind returns nothing and throws instead.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentTutorialPagersBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LottieAnimationView progressIndicatorAnimation;

  @NonNull
  public final LinearLayout titleViewGroup;

  @NonNull
  public final TextView tvTutorialPagersTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private AucFragmentTutorialPagersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCancel, @NonNull LottieAnimationView progressIndicatorAnimation,
      @NonNull LinearLayout titleViewGroup, @NonNull TextView tvTutorialPagersTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.progressIndicatorAnimation = progressIndicatorAnimation;
    this.titleViewGroup = titleViewGroup;
    this.tvTutorialPagersTitle = tvTutorialPagersTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentTutorialPagersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and asks for no attaching, so the root comes back detached and the caller
    // adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentTutorialPagersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; that root is what bind needs, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.auc_fragment_tutorial_pagers, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentTutorialPagersBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup, so a labelled break leaves the block with id still holding the
    // ID that failed, and the return at the end is skipped.
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.progress_indicator_animation;
      LottieAnimationView progressIndicatorAnimation = rootView.findViewById(id);
      if (progressIndicatorAnimation == null) {
        break missingId;
      }

      id = R.id.title_view_group;
      LinearLayout titleViewGroup = rootView.findViewById(id);
      if (titleViewGroup == null) {
        break missingId;
      }

      id = R.id.tv_tutorial_pagers_title;
      TextView tvTutorialPagersTitle = rootView.findViewById(id);
      if (tvTutorialPagersTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new AucFragmentTutorialPagersBinding((ConstraintLayout) rootView, ivCancel,
          progressIndicatorAnimation, titleViewGroup, tvTutorialPagersTitle, viewPager);
    }
    // Example: a layout without view_pager breaks out on the last check, and the message ends with
    // the resource name of R.id.view_pager in package:id/view_pager form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
