/*
 * Wraps the review-comment layout and exposes each of its five children as a final field: a
 * comment text, a creation time, an author container, an avatar image and a user name. The root is
 * a LinearLayout. Both inflate methods build the view tree and pass it to bind. bind looks up
 * every child by ID and throws a NullPointerException naming the first ID it cannot find. The
 * object is made only once all five lookups succeed.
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

public final class StoItemReviewDetailCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final FrameLayout reviewDetailAuthorContainer;

  @NonNull
  public final ECSuperImageView userAvatar;

  @NonNull
  public final TextView userName;

  private StoItemReviewDetailCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView comment, @NonNull TextView createTime,
      @NonNull FrameLayout reviewDetailAuthorContainer, @NonNull ECSuperImageView userAvatar,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.comment = comment;
    this.createTime = createTime;
    this.reviewDetailAuthorContainer = reviewDetailAuthorContainer;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemReviewDetailCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemReviewDetailCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params. Attaching is
    // done by the addView call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_review_detail_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemReviewDetailCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID just tried, so the
    // code after it can report that exact view.
    missingId: {
      id = R.id.comment;
      TextView comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = rootView.findViewById(id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.review_detail_author_container;
      FrameLayout reviewDetailAuthorContainer = rootView.findViewById(id);
      if (reviewDetailAuthorContainer == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ECSuperImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, which is the type getRoot
      // returns.
      return new StoItemReviewDetailCommentBinding((LinearLayout) rootView, comment, createTime,
          reviewDetailAuthorContainer, userAvatar, userName);
    }
    // Turns the numeric ID into its resource name for the message; for a missing user_name view,
    // the name ends in id/user_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
