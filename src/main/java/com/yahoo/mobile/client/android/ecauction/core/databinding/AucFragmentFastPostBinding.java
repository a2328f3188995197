/*
 * Wraps the fast-post fragment layout and gives typed, non-null references to its submit button,
 * policy checkbox, three edit fields, dividers, image preview with its progress bar and retry
 * text, and action bar. Callers either use one of the two inflate methods, which both end in bind,
 * or call bind on a view tree they already inflated. bind looks up each child by id in a fixed
 * order and calls the private constructor only if all of them are present, so a built instance
 * never holds a null view. A missing id stops binding with a NullPointerException that names that
 * id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.RoundedFrameLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

/**
 * Holds only the view references captured at bind time and never replaces them, so a holder that
 * outlives its view tree keeps all of those views reachable.
 */
public final class AucFragmentFastPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton cbFastPostSubmit;

  @NonNull
  public final CheckBox checkBoxFastPostPolicy;

  @NonNull
  public final View dividerFastPostCount;

  @NonNull
  public final View dividerFastPostPrice;

  @NonNull
  public final View dividerFastPostTitle;

  @NonNull
  public final View dividerFastPostTutorial;

  @NonNull
  public final EditText etFastPostCount;

  @NonNull
  public final EditText etFastPostPrice;

  @NonNull
  public final EditText etFastPostTitle;

  @NonNull
  public final ImageView ivFastPostCancel;

  /**
   * This field has a library image view type. If the view found under this id is of another class,
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ECSuperImageView ivFastPostImage;

  @NonNull
  public final ImageView ivFastPostOnAirIndicator;

  @NonNull
  public final ProgressBar progressBarFastPostImage;

  @NonNull
  public final TextView tvFastPostCount;

  @NonNull
  public final TextView tvFastPostPolicyDesc;

  @NonNull
  public final TextView tvFastPostPrice;

  @NonNull
  public final TextView tvFastPostRetryUpload;

  @NonNull
  public final TextView tvFastPostTitle;

  @NonNull
  public final TextView tvFastPostTitleCounter;

  @NonNull
  public final TextView tvFastPostTutorial;

  @NonNull
  public final LinearLayout vgFastPostActionBar;

  @NonNull
  public final RoundedFrameLayout vgRoundedFastPostImage;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It copies each
   * argument into the matching field with no further checks.
   */
  private AucFragmentFastPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton cbFastPostSubmit, @NonNull CheckBox checkBoxFastPostPolicy,
      @NonNull View dividerFastPostCount, @NonNull View dividerFastPostPrice,
      @NonNull View dividerFastPostTitle, @NonNull View dividerFastPostTutorial,
      @NonNull EditText etFastPostCount, @NonNull EditText etFastPostPrice,
      @NonNull EditText etFastPostTitle, @NonNull ImageView ivFastPostCancel,
      @NonNull ECSuperImageView ivFastPostImage, @NonNull ImageView ivFastPostOnAirIndicator,
      @NonNull ProgressBar progressBarFastPostImage, @NonNull TextView tvFastPostCount,
      @NonNull TextView tvFastPostPolicyDesc, @NonNull TextView tvFastPostPrice,
      @NonNull TextView tvFastPostRetryUpload, @NonNull TextView tvFastPostTitle,
      @NonNull TextView tvFastPostTitleCounter, @NonNull TextView tvFastPostTutorial,
      @NonNull LinearLayout vgFastPostActionBar,
      @NonNull RoundedFrameLayout vgRoundedFastPostImage) {
    this.rootView = rootView;
    this.cbFastPostSubmit = cbFastPostSubmit;
    this.checkBoxFastPostPolicy = checkBoxFastPostPolicy;
    this.dividerFastPostCount = dividerFastPostCount;
    this.dividerFastPostPrice = dividerFastPostPrice;
    this.dividerFastPostTitle = dividerFastPostTitle;
    this.dividerFastPostTutorial = dividerFastPostTutorial;
    this.etFastPostCount = etFastPostCount;
    this.etFastPostPrice = etFastPostPrice;
    this.etFastPostTitle = etFastPostTitle;
    this.ivFastPostCancel = ivFastPostCancel;
    this.ivFastPostImage = ivFastPostImage;
    this.ivFastPostOnAirIndicator = ivFastPostOnAirIndicator;
    this.progressBarFastPostImage = progressBarFastPostImage;
    this.tvFastPostCount = tvFastPostCount;
    this.tvFastPostPolicyDesc = tvFastPostPolicyDesc;
    this.tvFastPostPrice = tvFastPostPrice;
    this.tvFastPostRetryUpload = tvFastPostRetryUpload;
    this.tvFastPostTitle = tvFastPostTitle;
    this.tvFastPostTitleCounter = tvFastPostTitleCounter;
    this.tvFastPostTutorial = tvFastPostTutorial;
    this.vgFastPostActionBar = vgFastPostActionBar;
    this.vgRoundedFastPostImage = vgRoundedFastPostImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentFastPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container shapes the root's layout params and the root stays
    // detached. The caller must add it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentFastPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so the inflater can build layout params of the right
    // type. Attaching happens explicitly below, not inside inflate. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.auc_fragment_fast_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a lookup fails the root has already been added to the
    // parent and stays there.
    return bind(root);
  }

  @NonNull
  public static AucFragmentFastPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes the id it is about to look up into id before searching, so breaking out of
    // this labeled block leaves id set to the first missing view. Because the order is fixed, if
    // both et_fast_post_price and tv_fast_post_tutorial are absent, only the price field's id is
    // reported.
    missingId: {
      id = R.id.cb_fast_post_submit;
      // findViewById checks the root and then its descendants, so a match anywhere in the tree
      // counts, and if an id repeats, the first view found is used.
      CapsuleButton cbFastPostSubmit = rootView.findViewById(id);
      if (cbFastPostSubmit == null) {
        break missingId;
      }

      id = R.id.check_box_fast_post_policy;
      CheckBox checkBoxFastPostPolicy = rootView.findViewById(id);
      if (checkBoxFastPostPolicy == null) {
        break missingId;
      }

      id = R.id.divider_fast_post_count;
      View dividerFastPostCount = rootView.findViewById(id);
      if (dividerFastPostCount == null) {
        break missingId;
      }

      id = R.id.divider_fast_post_price;
      View dividerFastPostPrice = rootView.findViewById(id);
      if (dividerFastPostPrice == null) {
        break missingId;
      }

      id = R.id.divider_fast_post_title;
      View dividerFastPostTitle = rootView.findViewById(id);
      if (dividerFastPostTitle == null) {
        break missingId;
      }

      id = R.id.divider_fast_post_tutorial;
      View dividerFastPostTutorial = rootView.findViewById(id);
      if (dividerFastPostTutorial == null) {
        break missingId;
      }

      id = R.id.et_fast_post_count;
      EditText etFastPostCount = rootView.findViewById(id);
      if (etFastPostCount == null) {
        break missingId;
      }

      id = R.id.et_fast_post_price;
      EditText etFastPostPrice = rootView.findViewById(id);
      if (etFastPostPrice == null) {
        break missingId;
      }

      id = R.id.et_fast_post_title;
      EditText etFastPostTitle = rootView.findViewById(id);
      if (etFastPostTitle == null) {
        break missingId;
      }

      id = R.id.iv_fast_post_cancel;
      ImageView ivFastPostCancel = rootView.findViewById(id);
      if (ivFastPostCancel == null) {
        break missingId;
      }

      id = R.id.iv_fast_post_image;
      ECSuperImageView ivFastPostImage = rootView.findViewById(id);
      if (ivFastPostImage == null) {
        break missingId;
      }

      id = R.id.iv_fast_post_on_air_indicator;
      ImageView ivFastPostOnAirIndicator = rootView.findViewById(id);
      if (ivFastPostOnAirIndicator == null) {
        break missingId;
      }

      id = R.id.progress_bar_fast_post_image;
      ProgressBar progressBarFastPostImage = rootView.findViewById(id);
      if (progressBarFastPostImage == null) {
        break missingId;
      }

      id = R.id.tv_fast_post_count;
      TextView tvFastPostCount = rootView.findViewById(id);
      if (tvFastPostCount == null) {
        break missingId;
      }

      id = R.id.tv_fast_post_policy_desc;
      TextView tvFastPostPolicyDesc = rootView.findViewById(id);
      if (tvFastPostPolicyDesc == null) {
        break missingId;
      }

      id = R.id.tv_fast_post_price;
      TextView tvFastPostPrice = rootView.findViewById(id);
      if (tvFastPostPrice == null) {
        break missingId;
      }

      id = R.id.tv_fast_post_retry_upload;
      TextView tvFastPostRetryUpload = rootView.findViewById(id);
      if (tvFastPostRetryUpload == null) {
        break missingId;
      }

      id = R.id.tv_fast_post_title;
      TextView tvFastPostTitle = rootView.findViewById(id);
      if (tvFastPostTitle == null) {
        break missingId;
      }

      id = R.id.tv_fast_post_title_counter;
      TextView tvFastPostTitleCounter = rootView.findViewById(id);
      if (tvFastPostTitleCounter == null) {
        break missingId;
      }

      id = R.id.tv_fast_post_tutorial;
      TextView tvFastPostTutorial = rootView.findViewById(id);
      if (tvFastPostTutorial == null) {
        break missingId;
      }

      id = R.id.vg_fast_post_action_bar;
      LinearLayout vgFastPostActionBar = rootView.findViewById(id);
      if (vgFastPostActionBar == null) {
        break missingId;
      }

      id = R.id.vg_rounded_fast_post_image;
      RoundedFrameLayout vgRoundedFastPostImage = rootView.findViewById(id);
      if (vgRoundedFastPostImage == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. The cast assumes the root is a
      // ConstraintLayout, so binding any other root that happens to contain these ids throws
      // ClassCastException here.
      return new AucFragmentFastPostBinding((ConstraintLayout) rootView, cbFastPostSubmit,
          checkBoxFastPostPolicy, dividerFastPostCount, dividerFastPostPrice, dividerFastPostTitle,
          dividerFastPostTutorial, etFastPostCount, etFastPostPrice, etFastPostTitle,
          ivFastPostCancel, ivFastPostImage, ivFastPostOnAirIndicator, progressBarFastPostImage,
          tvFastPostCount, tvFastPostPolicyDesc, tvFastPostPrice, tvFastPostRetryUpload,
          tvFastPostTitle, tvFastPostTitleCounter, tvFastPostTutorial, vgFastPostActionBar,
          vgRoundedFastPostImage);
    }
    // Turns the numeric id back into its full resource name in package:type/entry form. For a
    // missing title field, the message therefore ends with that package's id/et_fast_post_title
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
