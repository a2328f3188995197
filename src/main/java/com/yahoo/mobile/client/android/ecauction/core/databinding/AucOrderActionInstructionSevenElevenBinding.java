/*
 * Wraps the six-step instruction layout, whose root is a ConstraintLayout, and gives callers typed
 * references to its guideline, six legend images, six description texts, six indicator texts and
 * one title text. Either inflate method builds the view tree and hands it to bind. bind looks up
 * every child by ID and either constructs the holder or throws, so a caller never receives a
 * partly filled object. getRoot returns the same ConstraintLayout that bind was given, and that is
 * the view a caller places on screen.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucOrderActionInstructionSevenElevenBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is typed as ConstraintLayout because bind
   * casts the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  /**
   * The step views come in matching numbered sets: one legend image, one description text and one
   * indicator text for each of steps 1 to 6, each found by its own ID in bind.
   */
  @NonNull
  public final ImageView ivLegendStep1;

  @NonNull
  public final ImageView ivLegendStep2;

  @NonNull
  public final ImageView ivLegendStep3;

  @NonNull
  public final ImageView ivLegendStep4;

  @NonNull
  public final ImageView ivLegendStep5;

  @NonNull
  public final ImageView ivLegendStep6;

  @NonNull
  public final TextView tvDescriptionStep1;

  @NonNull
  public final TextView tvDescriptionStep2;

  @NonNull
  public final TextView tvDescriptionStep3;

  @NonNull
  public final TextView tvDescriptionStep4;

  @NonNull
  public final TextView tvDescriptionStep5;

  @NonNull
  public final TextView tvDescriptionStep6;

  @NonNull
  public final TextView tvIndicatorStep1;

  @NonNull
  public final TextView tvIndicatorStep2;

  @NonNull
  public final TextView tvIndicatorStep3;

  @NonNull
  public final TextView tvIndicatorStep4;

  @NonNull
  public final TextView tvIndicatorStep5;

  @NonNull
  public final TextView tvIndicatorStep6;

  @NonNull
  public final TextView tvOrderActionSuccessSevenTitle;

  /**
   * Private, so instances come only from bind and only after every lookup has returned a view; the
   * constructor stores the references without checking them again.
   */
  private AucOrderActionInstructionSevenElevenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView ivLegendStep1,
      @NonNull ImageView ivLegendStep2, @NonNull ImageView ivLegendStep3,
      @NonNull ImageView ivLegendStep4, @NonNull ImageView ivLegendStep5,
      @NonNull ImageView ivLegendStep6, @NonNull TextView tvDescriptionStep1,
      @NonNull TextView tvDescriptionStep2, @NonNull TextView tvDescriptionStep3,
      @NonNull TextView tvDescriptionStep4, @NonNull TextView tvDescriptionStep5,
      @NonNull TextView tvDescriptionStep6, @NonNull TextView tvIndicatorStep1,
      @NonNull TextView tvIndicatorStep2, @NonNull TextView tvIndicatorStep3,
      @NonNull TextView tvIndicatorStep4, @NonNull TextView tvIndicatorStep5,
      @NonNull TextView tvIndicatorStep6, @NonNull TextView tvOrderActionSuccessSevenTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivLegendStep1 = ivLegendStep1;
    this.ivLegendStep2 = ivLegendStep2;
    this.ivLegendStep3 = ivLegendStep3;
    this.ivLegendStep4 = ivLegendStep4;
    this.ivLegendStep5 = ivLegendStep5;
    this.ivLegendStep6 = ivLegendStep6;
    this.tvDescriptionStep1 = tvDescriptionStep1;
    this.tvDescriptionStep2 = tvDescriptionStep2;
    this.tvDescriptionStep3 = tvDescriptionStep3;
    this.tvDescriptionStep4 = tvDescriptionStep4;
    this.tvDescriptionStep5 = tvDescriptionStep5;
    this.tvDescriptionStep6 = tvDescriptionStep6;
    this.tvIndicatorStep1 = tvIndicatorStep1;
    this.tvIndicatorStep2 = tvIndicatorStep2;
    this.tvIndicatorStep3 = tvIndicatorStep3;
    this.tvIndicatorStep4 = tvIndicatorStep4;
    this.tvIndicatorStep5 = tvIndicatorStep5;
    this.tvIndicatorStep6 = tvIndicatorStep6;
    this.tvOrderActionSuccessSevenTitle = tvOrderActionSuccessSevenTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, so the root comes back unattached and without layout params taken
   * from any parent.
   */
  @NonNull
  public static AucOrderActionInstructionSevenElevenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucOrderActionInstructionSevenElevenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout params that suit that
    // parent; attaching is left to addView, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.auc_order_action_instruction_seven_eleven, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks IDs in a fixed order: the guideline, legend images 1 to 6, descriptions 1 to 6,
   * indicators 1 to 6, then the title. rootView must be a ConstraintLayout, or the cast at
   * construction fails with ClassCastException.
   */
  @NonNull
  public static AucOrderActionInstructionSevenElevenBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // A break from this labeled block skips the return and falls through to the throw, with id
    // still holding the ID that failed. For example, if the guideline and iv_legend_step_1 resolve
    // but iv_legend_step_2 does not, no later IDs are tried and the message names
    // iv_legend_step_2.
    missingId: {
      id = R.id.guideline;
      // findViewById searches rootView and all of its descendants, so each view may sit at any
      // depth in the layout.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_legend_step_1;
      ImageView ivLegendStep1 = rootView.findViewById(id);
      if (ivLegendStep1 == null) {
        break missingId;
      }

      id = R.id.iv_legend_step_2;
      ImageView ivLegendStep2 = rootView.findViewById(id);
      if (ivLegendStep2 == null) {
        break missingId;
      }

      id = R.id.iv_legend_step_3;
      ImageView ivLegendStep3 = rootView.findViewById(id);
      if (ivLegendStep3 == null) {
        break missingId;
      }

      id = R.id.iv_legend_step_4;
      ImageView ivLegendStep4 = rootView.findViewById(id);
      if (ivLegendStep4 == null) {
        break missingId;
      }

      id = R.id.iv_legend_step_5;
      ImageView ivLegendStep5 = rootView.findViewById(id);
      if (ivLegendStep5 == null) {
        break missingId;
      }

      id = R.id.iv_legend_step_6;
      ImageView ivLegendStep6 = rootView.findViewById(id);
      if (ivLegendStep6 == null) {
        break missingId;
      }

      id = R.id.tv_description_step_1;
      TextView tvDescriptionStep1 = rootView.findViewById(id);
      if (tvDescriptionStep1 == null) {
        break missingId;
      }

      id = R.id.tv_description_step_2;
      TextView tvDescriptionStep2 = rootView.findViewById(id);
      if (tvDescriptionStep2 == null) {
        break missingId;
      }

      id = R.id.tv_description_step_3;
      TextView tvDescriptionStep3 = rootView.findViewById(id);
      if (tvDescriptionStep3 == null) {
        break missingId;
      }

      id = R.id.tv_description_step_4;
      TextView tvDescriptionStep4 = rootView.findViewById(id);
      if (tvDescriptionStep4 == null) {
        break missingId;
      }

      id = R.id.tv_description_step_5;
      TextView tvDescriptionStep5 = rootView.findViewById(id);
      if (tvDescriptionStep5 == null) {
        break missingId;
      }

      id = R.id.tv_description_step_6;
      TextView tvDescriptionStep6 = rootView.findViewById(id);
      if (tvDescriptionStep6 == null) {
        break missingId;
      }

      id = R.id.tv_indicator_step_1;
      TextView tvIndicatorStep1 = rootView.findViewById(id);
      if (tvIndicatorStep1 == null) {
        break missingId;
      }

      id = R.id.tv_indicator_step_2;
      TextView tvIndicatorStep2 = rootView.findViewById(id);
      if (tvIndicatorStep2 == null) {
        break missingId;
      }

      id = R.id.tv_indicator_step_3;
      TextView tvIndicatorStep3 = rootView.findViewById(id);
      if (tvIndicatorStep3 == null) {
        break missingId;
      }

      id = R.id.tv_indicator_step_4;
      TextView tvIndicatorStep4 = rootView.findViewById(id);
      if (tvIndicatorStep4 == null) {
        break missingId;
      }

      id = R.id.tv_indicator_step_5;
      TextView tvIndicatorStep5 = rootView.findViewById(id);
      if (tvIndicatorStep5 == null) {
        break missingId;
      }

      id = R.id.tv_indicator_step_6;
      TextView tvIndicatorStep6 = rootView.findViewById(id);
      if (tvIndicatorStep6 == null) {
        break missingId;
      }

      id = R.id.tv_order_action_success_seven_title;
      TextView tvOrderActionSuccessSevenTitle = rootView.findViewById(id);
      if (tvOrderActionSuccessSevenTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null views.
      return new AucOrderActionInstructionSevenElevenBinding((ConstraintLayout) rootView, guideline,
          ivLegendStep1, ivLegendStep2, ivLegendStep3, ivLegendStep4, ivLegendStep5, ivLegendStep6,
          tvDescriptionStep1, tvDescriptionStep2, tvDescriptionStep3, tvDescriptionStep4,
          tvDescriptionStep5, tvDescriptionStep6, tvIndicatorStep1, tvIndicatorStep2,
          tvIndicatorStep3, tvIndicatorStep4, tvIndicatorStep5, tvIndicatorStep6,
          tvOrderActionSuccessSevenTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the view, as in id/tv_indicator_step_3, instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
