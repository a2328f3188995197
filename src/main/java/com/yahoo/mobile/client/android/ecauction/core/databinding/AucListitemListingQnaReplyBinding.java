/*
 * Binds the reply row layout auc_listitem_listing_qna_reply and exposes its image, four text
 * views, a hint view and the root as a ConstraintLayout. It uses several of the same ids as the
 * question row binding. findViewById searches only this view's tree, so the two layouts resolve
 * those ids independently. inflate builds the layout and feeds its root to bind. bind returns a
 * full binding or throws, naming the first id that was not found.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemListingQnaReplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView ivListingQnaDetailImage;

  @NonNull
  public final TextView tvListingQnaDetailContent;

  @NonNull
  public final TextView tvListingQnaDetailOutDate;

  @NonNull
  public final TextView tvListingQnaDetailTime;

  @NonNull
  public final TextView tvListingQnaDetailType;

  /**
   * A plain View, so any view class under v_listing_qna_detail_reply_block_hint satisfies the
   * lookup.
   */
  @NonNull
  public final View vListingQnaDetailReplyBlockHint;

  /**
   * Refers to the root ConstraintLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout vgListingQnaDetailQuestion;

  private AucListitemListingQnaReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull UriImageView ivListingQnaDetailImage,
      @NonNull TextView tvListingQnaDetailContent, @NonNull TextView tvListingQnaDetailOutDate,
      @NonNull TextView tvListingQnaDetailTime, @NonNull TextView tvListingQnaDetailType,
      @NonNull View vListingQnaDetailReplyBlockHint,
      @NonNull ConstraintLayout vgListingQnaDetailQuestion) {
    this.rootView = rootView;
    this.ivListingQnaDetailImage = ivListingQnaDetailImage;
    this.tvListingQnaDetailContent = tvListingQnaDetailContent;
    this.tvListingQnaDetailOutDate = tvListingQnaDetailOutDate;
    this.tvListingQnaDetailTime = tvListingQnaDetailTime;
    this.tvListingQnaDetailType = tvListingQnaDetailType;
    this.vListingQnaDetailReplyBlockHint = vListingQnaDetailReplyBlockHint;
    this.vgListingQnaDetailQuestion = vgListingQnaDetailQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves the six children in order image, content, out date, time, type, hint and breaks at
   * the first null. For example, if both the time and the hint are missing, only
   * tv_listing_qna_detail_time is named. Unlike the question row, there is no questioner, rating
   * or question id here, so those ids are not required in this layout.
   */
  @NonNull
  public static AucListitemListingQnaReplyBinding bind(@NonNull View view) {
    // Each lookup leaves its id in `id`, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_listing_qna_detail_image;
      UriImageView ivListingQnaDetailImage = view.findViewById(id);
      if (ivListingQnaDetailImage == null) {
        break missingId;
      }

      id = R.id.tv_listing_qna_detail_content;
      TextView tvListingQnaDetailContent = view.findViewById(id);
      if (tvListingQnaDetailContent == null) {
        break missingId;
      }

      id = R.id.tv_listing_qna_detail_out_date;
      TextView tvListingQnaDetailOutDate = view.findViewById(id);
      if (tvListingQnaDetailOutDate == null) {
        break missingId;
      }

      id = R.id.tv_listing_qna_detail_time;
      TextView tvListingQnaDetailTime = view.findViewById(id);
      if (tvListingQnaDetailTime == null) {
        break missingId;
      }

      id = R.id.tv_listing_qna_detail_type;
      TextView tvListingQnaDetailType = view.findViewById(id);
      if (tvListingQnaDetailType == null) {
        break missingId;
      }

      id = R.id.v_listing_qna_detail_reply_block_hint;
      View vListingQnaDetailReplyBlockHint = view.findViewById(id);
      if (vListingQnaDetailReplyBlockHint == null) {
        break missingId;
      }

      // The cast happens only after all six children exist, so a root of another type throws
      // ClassCastException only once every lookup has passed.
      ConstraintLayout vgListingQnaDetailQuestion = (ConstraintLayout) view;

      // The root is cast again for rootView; both casts yield the same reference.
      return new AucListitemListingQnaReplyBinding((ConstraintLayout) view, ivListingQnaDetailImage,
          tvListingQnaDetailContent, tvListingQnaDetailOutDate, tvListingQnaDetailTime,
          tvListingQnaDetailType, vListingQnaDetailReplyBlockHint, vgListingQnaDetailQuestion);
    }
    // id still holds the failed lookup when control leaves the labelled block by a break.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucListitemListingQnaReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemListingQnaReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params, because attachToRoot is false; the view is added
    // at most once, below.
    View root = inflater.inflate(R.layout.auc_listitem_listing_qna_reply, parent, false);
    // Calls addView on parent directly, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
