/*
 * Binds the views of the auc_fragment_rating_detail layout, including a nested loading binding, to
 * typed final fields on one object. The constructor is private, so instances come only from the
 * inflate overloads or from bind, which runs every lookup before constructing. bind checks ids in
 * a fixed order and stops at the first missing one, throwing with that id's resource name. Because
 * the object is built only after every lookup succeeds, each public field is non-null and keeps
 * pointing at the same view instance for the life of the binding. The root must be a
 * RelativeLayout, and getRoot returns it.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ThreeViewImage;

/**
 * Holds references only; it reads or changes no view state itself, so any text, visibility or
 * listener setup belongs to the code that owns the binding.
 */
public final class AucFragmentRatingDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etReply;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final LinearLayout layoutFooter;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutRating;

  @NonNull
  public final LinearLayout layoutReply;

  /**
   * A nested binding rather than a view: it wraps the included loader layout so its own fields
   * reach that layout's children.
   */
  @NonNull
  public final AucLoadingDefaultBinding loaderRatingDetail;

  @NonNull
  public final TextView ratingListComment;

  @NonNull
  public final TextView ratingListCommentName;

  @NonNull
  public final LinearLayout ratingListCommentNameWrap;

  @NonNull
  public final TextView ratingListCommentTime;

  @NonNull
  public final LinearLayout ratingListContent;

  @NonNull
  public final ThreeViewImage ratingListImage;

  @NonNull
  public final ImageView ratingListTypeIcon;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReplayCount;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private AucFragmentRatingDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirm, @NonNull EditText etReply, @NonNull ImageView ivCancel,
      @NonNull LinearLayout layoutFooter, @NonNull LinearLayout layoutHeader,
      @NonNull LinearLayout layoutRating, @NonNull LinearLayout layoutReply,
      @NonNull AucLoadingDefaultBinding loaderRatingDetail, @NonNull TextView ratingListComment,
      @NonNull TextView ratingListCommentName,
      @NonNull LinearLayout ratingListCommentNameWrap,
      @NonNull TextView ratingListCommentTime,
      @NonNull LinearLayout ratingListContent,
      @NonNull ThreeViewImage ratingListImage, @NonNull ImageView ratingListTypeIcon,
      @NonNull TextView tvComment, @NonNull TextView tvName, @NonNull TextView tvReplayCount,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etReply = etReply;
    this.ivCancel = ivCancel;
    this.layoutFooter = layoutFooter;
    this.layoutHeader = layoutHeader;
    this.layoutRating = layoutRating;
    this.layoutReply = layoutReply;
    this.loaderRatingDetail = loaderRatingDetail;
    this.ratingListComment = ratingListComment;
    this.ratingListCommentName = ratingListCommentName;
    this.ratingListCommentNameWrap = ratingListCommentNameWrap;
    this.ratingListCommentTime = ratingListCommentTime;
    this.ratingListContent = ratingListContent;
    this.ratingListImage = ratingListImage;
    this.ratingListTypeIcon = ratingListTypeIcon;
    this.tvComment = tvComment;
    this.tvName = tvName;
    this.tvReplayCount = tvReplayCount;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentRatingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params and is attached nowhere; the caller
    // must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentRatingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the new root rather than the parent;
    // attaching is done by hand below, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.auc_fragment_rating_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentRatingDetailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups run in the order of the ids, from btn_confirm through tv_title, so when several
    // views are missing the earliest in this sequence is the one reported; reordering the checks
    // changes which name appears in the exception.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_reply;
      EditText etReply = rootView.findViewById(id);
      if (etReply == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      LinearLayout layoutFooter = rootView.findViewById(id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_rating;
      LinearLayout layoutRating = rootView.findViewById(id);
      if (layoutRating == null) {
        break missingId;
      }

      id = R.id.layout_reply;
      LinearLayout layoutReply = rootView.findViewById(id);
      if (layoutReply == null) {
        break missingId;
      }

      id = R.id.loader_rating_detail;
      // Looked up as a plain View because the id marks an included layout; the nested binding
      // below then resolves that layout's own children.
      View loaderRatingDetail = rootView.findViewById(id);
      if (loaderRatingDetail == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so AucLoadingDefaultBinding.bind is invoked even
      // when a later view such as tv_title then turns out to be missing.
      AucLoadingDefaultBinding binding_loaderRatingDetail = AucLoadingDefaultBinding.bind(loaderRatingDetail);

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

      id = R.id.rating_list_comment_name_wrap;
      LinearLayout ratingListCommentNameWrap = rootView.findViewById(id);
      if (ratingListCommentNameWrap == null) {
        break missingId;
      }

      id = R.id.rating_list_comment_time;
      TextView ratingListCommentTime = rootView.findViewById(id);
      if (ratingListCommentTime == null) {
        break missingId;
      }

      id = R.id.rating_list_content;
      LinearLayout ratingListContent = rootView.findViewById(id);
      if (ratingListContent == null) {
        break missingId;
      }

      id = R.id.rating_list_image;
      ThreeViewImage ratingListImage = rootView.findViewById(id);
      if (ratingListImage == null) {
        break missingId;
      }

      id = R.id.rating_list_type_icon;
      ImageView ratingListTypeIcon = rootView.findViewById(id);
      if (ratingListTypeIcon == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_replay_count;
      TextView tvReplayCount = rootView.findViewById(id);
      if (tvReplayCount == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a layout missing a child reports
      // that id, while a complete layout whose root is not a RelativeLayout fails here with
      // ClassCastException.
      return new AucFragmentRatingDetailBinding((RelativeLayout) rootView, btnConfirm, etReply,
          ivCancel, layoutFooter, layoutHeader, layoutRating, layoutReply,
          binding_loaderRatingDetail, ratingListComment, ratingListCommentName,
          ratingListCommentNameWrap, ratingListCommentTime, ratingListContent, ratingListImage,
          ratingListTypeIcon, tvComment, tvName, tvReplayCount, tvTime, tvTitle);
    }
    // For example, a layout lacking only tv_name breaks with id equal to R.id.tv_name, and
    // getResourceName turns that into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
