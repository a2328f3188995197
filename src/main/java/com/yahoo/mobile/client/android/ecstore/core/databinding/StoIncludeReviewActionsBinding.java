/*
 * Binds the review action row, a LinearLayout holding a comment button, an animated like button
 * and a text view for comment and like counts. Both inflate overloads produce the view and hand it
 * to bind. bind resolves the three children by id and either builds the binding or throws for the
 * first one that is missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoIncludeReviewActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnComment;

  /**
   * Typed as LottieAnimationView, so the view with this id must be that class or a subclass for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final LottieAnimationView btnLike;

  @NonNull
  public final TextView commentAndLikeCount;

  private StoIncludeReviewActionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnComment, @NonNull LottieAnimationView btnLike,
      @NonNull TextView commentAndLikeCount) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.btnLike = btnLike;
    this.commentAndLikeCount = commentAndLikeCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeReviewActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeReviewActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the row itself rather than the parent. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_include_review_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeReviewActionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // The comment button is checked first, then the like button, then the count text. If the
      // like button and the count text are both missing, only btn_like appears in the message.
      id = R.id.btn_comment;
      ImageButton btnComment = rootView.findViewById(id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btn_like;
      LottieAnimationView btnLike = rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.comment_and_like_count;
      TextView commentAndLikeCount = rootView.findViewById(id);
      if (commentAndLikeCount == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise a ClassCastException is thrown instead of
      // the missing-view exception.
      return new StoIncludeReviewActionsBinding((LinearLayout) rootView, btnComment, btnLike,
          commentAndLikeCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
