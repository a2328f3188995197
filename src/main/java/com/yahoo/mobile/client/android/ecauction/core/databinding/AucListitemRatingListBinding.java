/*
 * Binds the views of the rating list item layout to typed, non-null fields so callers reach them
 * without repeated lookups. The static inflate methods inflate the layout, and both end in bind;
 * bind can also be called directly on a view inflated elsewhere. bind looks up sixteen child ids
 * in a fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * carries that id's resource name. Only when every lookup succeeds does it call the private
 * constructor, which just stores the references.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ThreeViewImage;
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView;

/**
 * Holds final references to the item's root and its sixteen child views. Instances come only from
 * bind, because the constructor is private.
 */
public final class AucListitemRatingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScaleAnimSelectorImageView commentButton;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextView ratingListComment;

  @NonNull
  public final TextView ratingListCommentName;

  @NonNull
  public final TextView ratingListCommentTime;

  @NonNull
  public final FrameLayout ratingListIconWrapper;

  @NonNull
  public final ThreeViewImage ratingListImage;

  @NonNull
  public final FrameLayout ratingListImageWrapper;

  @NonNull
  public final ImageView ratingListNegativeIcon;

  @NonNull
  public final ImageView ratingListNormalIcon;

  @NonNull
  public final ImageView ratingListPositiveIcon;

  @NonNull
  public final TextView ratingListReply;

  @NonNull
  public final TextView ratingListReplyName;

  @NonNull
  public final TextView ratingListReplyTime;

  @NonNull
  public final ConstraintLayout replyWrap;

  /**
   * Only stores references. bind, its sole caller, has already checked every argument for null.
   */
  private AucListitemRatingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScaleAnimSelectorImageView commentButton, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull TextView ratingListComment,
      @NonNull TextView ratingListCommentName, @NonNull TextView ratingListCommentTime,
      @NonNull FrameLayout ratingListIconWrapper, @NonNull ThreeViewImage ratingListImage,
      @NonNull FrameLayout ratingListImageWrapper, @NonNull ImageView ratingListNegativeIcon,
      @NonNull ImageView ratingListNormalIcon, @NonNull ImageView ratingListPositiveIcon,
      @NonNull TextView ratingListReply, @NonNull TextView ratingListReplyName,
      @NonNull TextView ratingListReplyTime, @NonNull ConstraintLayout replyWrap) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ratingListComment = ratingListComment;
    this.ratingListCommentName = ratingListCommentName;
    this.ratingListCommentTime = ratingListCommentTime;
    this.ratingListIconWrapper = ratingListIconWrapper;
    this.ratingListImage = ratingListImage;
    this.ratingListImageWrapper = ratingListImageWrapper;
    this.ratingListNegativeIcon = ratingListNegativeIcon;
    this.ratingListNormalIcon = ratingListNormalIcon;
    this.ratingListPositiveIcon = ratingListPositiveIcon;
    this.ratingListReply = ratingListReply;
    this.ratingListReplyName = ratingListReplyName;
    this.ratingListReplyTime = ratingListReplyTime;
    this.replyWrap = replyWrap;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout because bind casts it
   * to that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The layout root's XML layout parameters are therefore not turned into
   * LayoutParams until the view is later added to a container.
   */
  @NonNull
  public static AucListitemRatingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls addView on it.
   */
  @NonNull
  public static AucListitemRatingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attaching. The parent serves only to build
    // the root's LayoutParams from its XML attributes. Adding the view on the next lines keeps
    // root as the inflated view rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.auc_listitem_rating_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all sixteen ids and whose own type is ConstraintLayout. A
   * missing id ends in a NullPointerException, and a root of another type fails with a
   * ClassCastException at the constructor call.
   */
  @NonNull
  public static AucListitemRatingListBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in "id", so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below with id
    // still set. Reaching the return inside the block means every lookup succeeded. Example: if
    // rating_list_image is absent, the first seven lookups pass, id is left at
    // R.id.rating_list_image, and the exception names that id.
    missingId: {
      id = R.id.comment_button;
      ScaleAnimSelectorImageView commentButton = rootView.findViewById(id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = rootView.findViewById(id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.rating_list_comment;
      TextView ratingListComment = rootView.findViewById(id);
      if (ratingListComment == null) {
        break missingId;
      }

      id = R.id.rating_list_comment_name;
      TextView ratingListCommentName = rootView.findViewById(id);
      if (ratingListCommentName == null) {
        break missingId;
      }

      id = R.id.rating_list_comment_time;
      TextView ratingListCommentTime = rootView.findViewById(id);
      if (ratingListCommentTime == null) {
        break missingId;
      }

      id = R.id.rating_list_icon_wrapper;
      FrameLayout ratingListIconWrapper = rootView.findViewById(id);
      if (ratingListIconWrapper == null) {
        break missingId;
      }

      id = R.id.rating_list_image;
      ThreeViewImage ratingListImage = rootView.findViewById(id);
      if (ratingListImage == null) {
        break missingId;
      }

      id = R.id.rating_list_image_wrapper;
      FrameLayout ratingListImageWrapper = rootView.findViewById(id);
      if (ratingListImageWrapper == null) {
        break missingId;
      }

      id = R.id.rating_list_negative_icon;
      ImageView ratingListNegativeIcon = rootView.findViewById(id);
      if (ratingListNegativeIcon == null) {
        break missingId;
      }

      id = R.id.rating_list_normal_icon;
      ImageView ratingListNormalIcon = rootView.findViewById(id);
      if (ratingListNormalIcon == null) {
        break missingId;
      }

      id = R.id.rating_list_positive_icon;
      ImageView ratingListPositiveIcon = rootView.findViewById(id);
      if (ratingListPositiveIcon == null) {
        break missingId;
      }

      id = R.id.rating_list_reply;
      TextView ratingListReply = rootView.findViewById(id);
      if (ratingListReply == null) {
        break missingId;
      }

      id = R.id.rating_list_reply_name;
      TextView ratingListReplyName = rootView.findViewById(id);
      if (ratingListReplyName == null) {
        break missingId;
      }

      id = R.id.rating_list_reply_time;
      TextView ratingListReplyTime = rootView.findViewById(id);
      if (ratingListReplyTime == null) {
        break missingId;
      }

      id = R.id.reply_wrap;
      ConstraintLayout replyWrap = rootView.findViewById(id);
      if (replyWrap == null) {
        break missingId;
      }

      // This cast is why the layout's root must be a ConstraintLayout.
      return new AucListitemRatingListBinding((ConstraintLayout) rootView, commentButton,
          guidelineLeft, guidelineRight, ratingListComment, ratingListCommentName,
          ratingListCommentTime, ratingListIconWrapper, ratingListImage, ratingListImageWrapper,
          ratingListNegativeIcon, ratingListNormalIcon, ratingListPositiveIcon, ratingListReply,
          ratingListReplyName, ratingListReplyTime, replyWrap);
    }
    // Reached only after a break, never after the return. getResourceName turns the int id into
    // its full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
