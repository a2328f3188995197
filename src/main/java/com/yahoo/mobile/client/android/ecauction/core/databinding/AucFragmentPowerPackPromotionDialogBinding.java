/*
 * Holds typed references to the views of the power-pack promotion dialog layout under a
 * FrameLayout root: a positive-action capsule button, three guidelines, an image, a
 * negative-action text, and title and subtitle texts. inflate builds the tree and passes it to
 * bind. bind resolves every child by ID in a fixed order and only then constructs the binding. If
 * any child is absent, bind throws a NullPointerException carrying that view's resource name, so a
 * partly bound object never escapes.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucFragmentPowerPackPromotionDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CapsuleButton cbPositiveAction;

  /**
   * The three Guideline fields are looked up like any other child, so bind fails if the layout
   * omits any of them.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final UriImageView ivImage;

  @NonNull
  public final TextView tvNegativeAction;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private AucFragmentPowerPackPromotionDialogBinding(@NonNull FrameLayout rootView,
      @NonNull CapsuleButton cbPositiveAction, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull UriImageView ivImage, @NonNull TextView tvNegativeAction,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbPositiveAction = cbPositiveAction;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivImage = ivImage;
    this.tvNegativeAction = tvNegativeAction;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPowerPackPromotionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, leaving the caller to decide where
    // the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPowerPackPromotionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand after inflation so that root stays the layout's own
    // FrameLayout. Passing attachToParent true with a null parent throws when addView is reached.
    View root = inflater.inflate(R.layout.auc_fragment_power_pack_promotion_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPowerPackPromotionDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break from any check skips the constructor call and lands on the throw, with id naming the
    // view that was not found.
    missingId: {
      id = R.id.cb_positive_action;
      CapsuleButton cbPositiveAction = rootView.findViewById(id);
      if (cbPositiveAction == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = rootView.findViewById(id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_image;
      UriImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_negative_action;
      TextView tvNegativeAction = rootView.findViewById(id);
      if (tvNegativeAction == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. A different root type throws
      // ClassCastException here, after all eight lookups have already succeeded.
      return new AucFragmentPowerPackPromotionDialogBinding((FrameLayout) rootView, cbPositiveAction,
          guidelineBottom, guidelineEnd, guidelineStart, ivImage, tvNegativeAction, tvSubtitle,
          tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // the tv_title entry, for example, rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
