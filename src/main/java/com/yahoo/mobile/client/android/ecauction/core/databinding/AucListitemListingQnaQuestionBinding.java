/*
 * Binds the question row layout auc_listitem_listing_qna_question, exposing its image, eight text
 * views, the root as a layout and a divider view. bind checks each child in a fixed order and
 * fails with the name of the first missing id, so a returned binding never holds a null field.
 * inflate builds the layout, optionally adds it to a parent and then goes through the same bind
 * path. The root ConstraintLayout is stored twice, as rootView and as vgListingQnaDetailQuestion,
 * so both references name the same object.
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

public final class AucListitemListingQnaQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UriImageView ivListingQnaDetailImage;

  @NonNull
  public final TextView tvListingQnaDetailContent;

  @NonNull
  public final TextView tvListingQnaDetailOutDate;

  @NonNull
  public final TextView tvListingQnaDetailQuestionId;

  @NonNull
  public final TextView tvListingQnaDetailQuestioner;

  @NonNull
  public final TextView tvListingQnaDetailRating;

  @NonNull
  public final TextView tvListingQnaDetailTime;

  @NonNull
  public final TextView tvListingQnaDetailType;

  /**
   * Holds the same ConstraintLayout as rootView, not a separate child, because bind fills it by
   * casting the root view.
   */
  @NonNull
  public final ConstraintLayout vgListingQnaDetailQuestion;

  /**
   * Declared as a plain View, so the layout may use any view class under this id without breaking
   * the lookup.
   */
  @NonNull
  public final View vgListingQnaDetailQuestionTopDivider;

  /**
   * Every argument is assumed non-null; only bind calls this, after checking each lookup.
   */
  private AucListitemListingQnaQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull UriImageView ivListingQnaDetailImage,
      @NonNull TextView tvListingQnaDetailContent, @NonNull TextView tvListingQnaDetailOutDate,
      @NonNull TextView tvListingQnaDetailQuestionId,
      @NonNull TextView tvListingQnaDetailQuestioner, @NonNull TextView tvListingQnaDetailRating,
      @NonNull TextView tvListingQnaDetailTime, @NonNull TextView tvListingQnaDetailType,
      @NonNull ConstraintLayout vgListingQnaDetailQuestion,
      @NonNull View vgListingQnaDetailQuestionTopDivider) {
    this.rootView = rootView;
    this.ivListingQnaDetailImage = ivListingQnaDetailImage;
    this.tvListingQnaDetailContent = tvListingQnaDetailContent;
    this.tvListingQnaDetailOutDate = tvListingQnaDetailOutDate;
    this.tvListingQnaDetailQuestionId = tvListingQnaDetailQuestionId;
    this.tvListingQnaDetailQuestioner = tvListingQnaDetailQuestioner;
    this.tvListingQnaDetailRating = tvListingQnaDetailRating;
    this.tvListingQnaDetailTime = tvListingQnaDetailTime;
    this.tvListingQnaDetailType = tvListingQnaDetailType;
    this.vgListingQnaDetailQuestion = vgListingQnaDetailQuestion;
    this.vgListingQnaDetailQuestionTopDivider = vgListingQnaDetailQuestionTopDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks children in this order: image, content, out date, question id, questioner, rating,
   * time, type, then the divider. The first null ends the search, so with both rating and time
   * missing only the rating id is reported.
   */
  @NonNull
  public static AucListitemListingQnaQuestionBinding bind(@NonNull View view) {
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

      id = R.id.tv_listing_qna_detail_question_id;
      TextView tvListingQnaDetailQuestionId = view.findViewById(id);
      if (tvListingQnaDetailQuestionId == null) {
        break missingId;
      }

      id = R.id.tv_listing_qna_detail_questioner;
      TextView tvListingQnaDetailQuestioner = view.findViewById(id);
      if (tvListingQnaDetailQuestioner == null) {
        break missingId;
      }

      id = R.id.tv_listing_qna_detail_rating;
      TextView tvListingQnaDetailRating = view.findViewById(id);
      if (tvListingQnaDetailRating == null) {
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

      // The root is cast before the divider lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException even when the divider is missing.
      ConstraintLayout vgListingQnaDetailQuestion = (ConstraintLayout) view;

      // The divider is looked up last, after the cast, unlike the text views.
      id = R.id.vg_listing_qna_detail_question_top_divider;
      View vgListingQnaDetailQuestionTopDivider = view.findViewById(id);
      if (vgListingQnaDetailQuestionTopDivider == null) {
        break missingId;
      }

      // The root is cast again here and passed as rootView, while vgListingQnaDetailQuestion
      // carries the earlier cast of the same view.
      return new AucListitemListingQnaQuestionBinding((ConstraintLayout) view, ivListingQnaDetailImage,
          tvListingQnaDetailContent, tvListingQnaDetailOutDate, tvListingQnaDetailQuestionId,
          tvListingQnaDetailQuestioner, tvListingQnaDetailRating, tvListingQnaDetailTime,
          tvListingQnaDetailType, vgListingQnaDetailQuestion, vgListingQnaDetailQuestionTopDivider);
    }
    // Reached only by a break, so id names the lookup that returned null, and the message carries
    // its full resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucListitemListingQnaQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemListingQnaQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params suited to that
    // parent while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.auc_listitem_listing_qna_question, parent, false);
    // addView is called on parent directly, so attachToParent true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
