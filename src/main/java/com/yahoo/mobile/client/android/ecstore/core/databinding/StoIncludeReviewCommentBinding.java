/*
 * Holds typed references to the views of the review comment layout: a LinearLayout root with an
 * author avatar, an author name and the comment text, plus the two FrameLayout containers. Callers
 * either call inflate, which builds R.layout.sto_include_review_comment and hands its root to
 * bind, or call bind on a view tree they already have. bind looks up each child by ID once and
 * keeps it in a final field, so later use needs no lookups. If any child is missing, bind throws
 * instead of returning a partial binding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

// The binding class for the sto_include_review_comment.xml

public final class StoIncludeReviewCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ECSuperImageView reviewCommentAuthorAvatar;

  @NonNull
  public final FrameLayout reviewCommentAuthorContainer;

  @NonNull
  public final TextView reviewCommentAuthorName;

  @NonNull
  public final TextView reviewCommentContent;

  @NonNull
  public final FrameLayout reviewCommentContentContainer;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private StoIncludeReviewCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ECSuperImageView reviewCommentAuthorAvatar,
      @NonNull FrameLayout reviewCommentAuthorContainer, @NonNull TextView reviewCommentAuthorName,
      @NonNull TextView reviewCommentContent,
      @NonNull FrameLayout reviewCommentContentContainer) {
    this.rootView = rootView;
    this.reviewCommentAuthorAvatar = reviewCommentAuthorAvatar;
    this.reviewCommentAuthorContainer = reviewCommentAuthorContainer;
    this.reviewCommentAuthorName = reviewCommentAuthorName;
    this.reviewCommentContent = reviewCommentContent;
    this.reviewCommentContentContainer = reviewCommentContentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeReviewCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeReviewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches by hand below. parent is still passed so the inflater
    // can build layout params for the root. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.sto_include_review_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeReviewCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before its lookup. On a break, id still holds the first
    // missing view's ID, and the message below names that view.
    missingId: {
      id = R.id.review_comment_author_avatar;
      ECSuperImageView reviewCommentAuthorAvatar = rootView.findViewById(id);
      if (reviewCommentAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.review_comment_author_container;
      FrameLayout reviewCommentAuthorContainer = rootView.findViewById(id);
      if (reviewCommentAuthorContainer == null) {
        break missingId;
      }

      id = R.id.review_comment_author_name;
      TextView reviewCommentAuthorName = rootView.findViewById(id);
      if (reviewCommentAuthorName == null) {
        break missingId;
      }

      id = R.id.review_comment_content;
      TextView reviewCommentContent = rootView.findViewById(id);
      if (reviewCommentContent == null) {
        break missingId;
      }

      id = R.id.review_comment_content_container;
      FrameLayout reviewCommentContentContainer = rootView.findViewById(id);
      if (reviewCommentContentContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the given tree is not a LinearLayout.
      return new StoIncludeReviewCommentBinding((LinearLayout) rootView, reviewCommentAuthorAvatar,
          reviewCommentAuthorContainer, reviewCommentAuthorName, reviewCommentContent,
          reviewCommentContentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
