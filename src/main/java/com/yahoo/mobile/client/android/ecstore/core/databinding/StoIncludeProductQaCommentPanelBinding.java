/*
 * Binds the product Q&A comment panel under its ConstraintLayout root: an editable question field,
 * a submit button, a progress indicator and a user avatar. Both inflate overloads end in bind. It
 * takes the root itself as the container and resolves the four remaining children by id in a fixed
 * order. The resulting references are final, so a binding stays tied to the view tree it was built
 * from.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECEditText;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoIncludeProductQaCommentPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind assigns the root to both fields.
   */
  @NonNull
  public final ConstraintLayout commentPanelContainer;

  @NonNull
  public final ECEditText question;

  @NonNull
  public final ImageButton submitQuestionButton;

  @NonNull
  public final ProgressBar submitQuestionProgress;

  @NonNull
  public final ECSuperImageView userAvatar;

  private StoIncludeProductQaCommentPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentPanelContainer, @NonNull ECEditText question,
      @NonNull ImageButton submitQuestionButton, @NonNull ProgressBar submitQuestionProgress,
      @NonNull ECSuperImageView userAvatar) {
    this.rootView = rootView;
    this.commentPanelContainer = commentPanelContainer;
    this.question = question;
    this.submitQuestionButton = submitQuestionButton;
    this.submitQuestionProgress = submitQuestionProgress;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeProductQaCommentPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeProductQaCommentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater hands back the panel root rather than the parent.
    // When attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.sto_include_product_qa_comment_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeProductQaCommentPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // Cast without a lookup; a root of another type throws a ClassCastException here, before the
      // missing-view check can run.
      ConstraintLayout commentPanelContainer = (ConstraintLayout) rootView;

      // Ids are checked in this order: question, submit button, progress, avatar. For example,
      // with both the progress bar and the avatar absent, the message names
      // submit_question_progress.
      id = R.id.question;
      ECEditText question = rootView.findViewById(id);
      if (question == null) {
        break missingId;
      }

      id = R.id.submit_question_button;
      ImageButton submitQuestionButton = rootView.findViewById(id);
      if (submitQuestionButton == null) {
        break missingId;
      }

      id = R.id.submit_question_progress;
      ProgressBar submitQuestionProgress = rootView.findViewById(id);
      if (submitQuestionProgress == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ECSuperImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so every field of the new binding is
      // non-null.
      return new StoIncludeProductQaCommentPanelBinding((ConstraintLayout) rootView,
          commentPanelContainer, question, submitQuestionButton, submitQuestionProgress,
          userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
