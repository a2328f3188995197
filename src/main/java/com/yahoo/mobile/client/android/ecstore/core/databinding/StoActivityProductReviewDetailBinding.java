/*
 * Gives typed references to thirteen views under a CoordinatorLayout root. Among them are two
 * ImageButtons, an ECEditText, a ProgressBar, a StoRecyclerView, an androidx Toolbar, two
 * ECSuperImageView instances and two FrameLayouts. Both inflate overloads inflate the layout and
 * pass the root to bind. bind resolves the ids one after another in the same order as the
 * constructor parameters and returns a binding only when none is null. Unlike the layouts that
 * wrap their toolbar in StoToolbarBinding, this one holds its Toolbar as a direct view reference.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECEditText;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoActivityProductReviewDetailBinding implements ViewBinding {
  /**
   * Kept private. Callers read it through getRoot, which returns it as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnSubmitComment;

  @NonNull
  public final ECEditText comment;

  @NonNull
  public final TextView loginHint;

  @NonNull
  public final FrameLayout productReviewAuthorContainer;

  @NonNull
  public final StoRecyclerView productReviewDetailList;

  @NonNull
  public final ProgressBar submitCommentProgress;

  @NonNull
  public final TextView titleEditTimeText;

  @NonNull
  public final ECSuperImageView titleImageView;

  @NonNull
  public final TextView titleNameText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ECSuperImageView userAvatar;

  @NonNull
  public final FrameLayout writeCommentContainer;

  /**
   * Takes thirteen views plus the root. The parameters are positional and several share a type:
   * two ImageButton, three TextView, two ECSuperImageView and two FrameLayout. A reordered
   * argument in bind would therefore still compile and swap fields.
   */
  private StoActivityProductReviewDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnShare, @NonNull ImageButton btnSubmitComment,
      @NonNull ECEditText comment, @NonNull TextView loginHint,
      @NonNull FrameLayout productReviewAuthorContainer,
      @NonNull StoRecyclerView productReviewDetailList, @NonNull ProgressBar submitCommentProgress,
      @NonNull TextView titleEditTimeText, @NonNull ECSuperImageView titleImageView,
      @NonNull TextView titleNameText, @NonNull Toolbar toolbar,
      @NonNull ECSuperImageView userAvatar, @NonNull FrameLayout writeCommentContainer) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.btnSubmitComment = btnSubmitComment;
    this.comment = comment;
    this.loginHint = loginHint;
    this.productReviewAuthorContainer = productReviewAuthorContainer;
    this.productReviewDetailList = productReviewDetailList;
    this.submitCommentProgress = submitCommentProgress;
    this.titleEditTimeText = titleEditTimeText;
    this.titleImageView = titleImageView;
    this.titleNameText = titleNameText;
    this.toolbar = toolbar;
    this.userAvatar = userAvatar;
    this.writeCommentContainer = writeCommentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityProductReviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityProductReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root. The parent then serves
    // only to build that root's LayoutParams.
    View root = inflater.inflate(R.layout.sto_activity_product_review_detail, parent, false);
    if (attachToParent) {
      // Runs before bind, so a parent passed with attachToParent true keeps the new root even when
      // bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityProductReviewDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    // Thirteen sequential lookups follow. The first null breaks here with id set to that lookup's
    // id, so at most one missing view is reported per call.
    missingId: {
      id = R.id.btn_share;
      ImageButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_submit_comment;
      ImageButton btnSubmitComment = rootView.findViewById(id);
      if (btnSubmitComment == null) {
        break missingId;
      }

      id = R.id.comment;
      // findViewById is generic, so a view with this id but another class fails with
      // ClassCastException at this assignment, not with the missing-view error.
      ECEditText comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.login_hint;
      TextView loginHint = rootView.findViewById(id);
      if (loginHint == null) {
        break missingId;
      }

      id = R.id.product_review_author_container;
      FrameLayout productReviewAuthorContainer = rootView.findViewById(id);
      if (productReviewAuthorContainer == null) {
        break missingId;
      }

      id = R.id.product_review_detail_list;
      StoRecyclerView productReviewDetailList = rootView.findViewById(id);
      if (productReviewDetailList == null) {
        break missingId;
      }

      id = R.id.submit_comment_progress;
      ProgressBar submitCommentProgress = rootView.findViewById(id);
      if (submitCommentProgress == null) {
        break missingId;
      }

      id = R.id.title_edit_time_text;
      TextView titleEditTimeText = rootView.findViewById(id);
      if (titleEditTimeText == null) {
        break missingId;
      }

      id = R.id.title_image_view;
      ECSuperImageView titleImageView = rootView.findViewById(id);
      if (titleImageView == null) {
        break missingId;
      }

      id = R.id.title_name_text;
      TextView titleNameText = rootView.findViewById(id);
      if (titleNameText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // A direct Toolbar lookup, not a nested StoToolbarBinding, so the view with R.id.toolbar in
      // this layout must itself be a Toolbar.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ECSuperImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.write_comment_container;
      FrameLayout writeCommentContainer = rootView.findViewById(id);
      if (writeCommentContainer == null) {
        break missingId;
      }

      // Arguments follow the lookup order one to one. Reaching this line means all thirteen views
      // were non-null.
      return new StoActivityProductReviewDetailBinding((CoordinatorLayout) rootView, btnShare,
          btnSubmitComment, comment, loginHint, productReviewAuthorContainer,
          productReviewDetailList, submitCommentProgress, titleEditTimeText, titleImageView,
          titleNameText, toolbar, userAvatar, writeCommentContainer);
    }
    // For example, with login_hint and user_avatar both missing, the block exits at the fourth
    // lookup, login_hint. The message names only that view, and user_avatar is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
