/*
 * Wraps the sto_item_review layout, a LinearLayout root holding four included sections: actions,
 * author, comment and content. Instead of exposing plain views, each section is found by its
 * container ID and passed to the matching StoInclude binding's bind, and the resulting nested
 * binding objects become the public fields. Sections are resolved in a fixed order, and the first
 * container not found ends bind with a NullPointerException naming its ID.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemReviewBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StoIncludeReviewActionsBinding reviewActionsContainer;

  @NonNull
  public final StoIncludeReviewAuthorBinding reviewAuthorContainer;

  @NonNull
  public final StoIncludeReviewCommentBinding reviewCommentContainer;

  @NonNull
  public final StoIncludeReviewContentBinding reviewContentContainer;

  private StoItemReviewBinding(@NonNull LinearLayout rootView,
      @NonNull StoIncludeReviewActionsBinding reviewActionsContainer,
      @NonNull StoIncludeReviewAuthorBinding reviewAuthorContainer,
      @NonNull StoIncludeReviewCommentBinding reviewCommentContainer,
      @NonNull StoIncludeReviewContentBinding reviewContentContainer) {
    this.rootView = rootView;
    this.reviewActionsContainer = reviewActionsContainer;
    this.reviewAuthorContainer = reviewAuthorContainer;
    this.reviewCommentContainer = reviewCommentContainer;
    this.reviewContentContainer = reviewContentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, and addView below attaches instead, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemReviewBinding bind(@NonNull View rootView) {
    int id;
    // Each container lookup sets id first, so a break leaves it at the first absent container; a
    // missing review_comment_container is reported after the actions and author containers have
    // already been found and bound.
    missingId: {
      id = R.id.review_actions_container;
      View reviewActionsContainer = rootView.findViewById(id);
      if (reviewActionsContainer == null) {
        break missingId;
      }
      // The found container is handed straight to the include's own bind before the next container
      // is looked up, so the nested bindings are built in the order actions, author, comment,
      // content.
      StoIncludeReviewActionsBinding binding_reviewActionsContainer = StoIncludeReviewActionsBinding.bind(reviewActionsContainer);

      id = R.id.review_author_container;
      View reviewAuthorContainer = rootView.findViewById(id);
      if (reviewAuthorContainer == null) {
        break missingId;
      }
      StoIncludeReviewAuthorBinding binding_reviewAuthorContainer = StoIncludeReviewAuthorBinding.bind(reviewAuthorContainer);

      id = R.id.review_comment_container;
      View reviewCommentContainer = rootView.findViewById(id);
      if (reviewCommentContainer == null) {
        break missingId;
      }
      StoIncludeReviewCommentBinding binding_reviewCommentContainer = StoIncludeReviewCommentBinding.bind(reviewCommentContainer);

      id = R.id.review_content_container;
      View reviewContentContainer = rootView.findViewById(id);
      if (reviewContentContainer == null) {
        break missingId;
      }
      StoIncludeReviewContentBinding binding_reviewContentContainer = StoIncludeReviewContentBinding.bind(reviewContentContainer);

      // The nested binding objects are stored, not the container views, so callers reach a
      // section's children through the matching field.
      return new StoItemReviewBinding((LinearLayout) rootView, binding_reviewActionsContainer,
          binding_reviewAuthorContainer, binding_reviewCommentContainer,
          binding_reviewContentContainer);
    }
    // The name comes from id, which still holds the container ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
