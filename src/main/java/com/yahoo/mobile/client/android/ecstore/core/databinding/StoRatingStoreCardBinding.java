/*
 * Holds typed references to the required views of the sto_rating_store_card layout, all resolved
 * by id under one root. bind checks the ids in a fixed order. It throws a NullPointerException
 * naming the first id with no matching view, or else hands every view to the private constructor.
 * inflate attaches the layout's views to a caller-supplied parent and binds against that parent.
 * Several ids, such as btn_cancel, loading_progress and the upload_* ids, are the same R.id
 * constants the product card binding looks up.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoHorizontalProgressBar;
import com.yahoo.mobile.client.android.ecstore.ui.StoReviewStarsView;
import com.yahoo.mobile.client.android.ecstore.ui.StoTextInputEditText;

import java.util.Objects;

/**
 * There is no public constructor. Callers get instances only from bind or inflate, and all fields
 * are fixed at that point.
 */
public final class StoRatingStoreCardBinding implements ViewBinding {
  /**
   * The root the lookups ran from. After inflate this is the parent ViewGroup rather than a view
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton btnCancelUpload;

  @NonNull
  public final ImageButton btnRetryUpload;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final FrameLayout cardActionContainer;

  /**
   * This is bound like every other field, so the layout must keep a Space under
   * content_dummpy_space or bind fails.
   */
  @NonNull
  public final Space contentDummpySpace;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final TextView deliverLabel;

  @NonNull
  public final StoReviewStarsView deliverRatingStars;

  @NonNull
  public final TextView deliverRatingStarsHint;

  @NonNull
  public final StoHorizontalProgressBar loadingProgress;

  @NonNull
  public final StoTextInputEditText ratingDescriptionEditText;

  @NonNull
  public final TextInputLayout ratingDescriptionInputLayout;

  @NonNull
  public final TextView ratingLabel;

  @NonNull
  public final TextView serviceLabel;

  @NonNull
  public final StoReviewStarsView serviceRatingStars;

  @NonNull
  public final TextView serviceRatingStarsHint;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final LinearLayout submitActionContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout uploadFailedActionContainer;

  @NonNull
  public final View uploadSucceedBackground;

  @NonNull
  public final TextView uploadingStatus;

  @NonNull
  public final LinearLayout uploadingView;

  @NonNull
  public final TextView userId;

  /**
   * Plain assignment with no checks. It relies on bind having rejected every absent view before
   * calling it.
   */
  private StoRatingStoreCardBinding(@NonNull View rootView, @NonNull Button btnCancel,
      @NonNull ImageButton btnCancelUpload, @NonNull ImageButton btnRetryUpload,
      @NonNull Button btnSubmit, @NonNull FrameLayout cardActionContainer,
      @NonNull Space contentDummpySpace, @NonNull ScrollView contentScrollView,
      @NonNull TextView deliverLabel, @NonNull StoReviewStarsView deliverRatingStars,
      @NonNull TextView deliverRatingStarsHint,
      @NonNull StoHorizontalProgressBar loadingProgress,
      @NonNull StoTextInputEditText ratingDescriptionEditText,
      @NonNull TextInputLayout ratingDescriptionInputLayout, @NonNull TextView ratingLabel,
      @NonNull TextView serviceLabel, @NonNull StoReviewStarsView serviceRatingStars,
      @NonNull TextView serviceRatingStarsHint, @NonNull TextView subTitle,
      @NonNull LinearLayout submitActionContainer, @NonNull TextView title,
      @NonNull LinearLayout uploadFailedActionContainer, @NonNull View uploadSucceedBackground,
      @NonNull TextView uploadingStatus, @NonNull LinearLayout uploadingView,
      @NonNull TextView userId) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCancelUpload = btnCancelUpload;
    this.btnRetryUpload = btnRetryUpload;
    this.btnSubmit = btnSubmit;
    this.cardActionContainer = cardActionContainer;
    this.contentDummpySpace = contentDummpySpace;
    this.contentScrollView = contentScrollView;
    this.deliverLabel = deliverLabel;
    this.deliverRatingStars = deliverRatingStars;
    this.deliverRatingStarsHint = deliverRatingStarsHint;
    this.loadingProgress = loadingProgress;
    this.ratingDescriptionEditText = ratingDescriptionEditText;
    this.ratingDescriptionInputLayout = ratingDescriptionInputLayout;
    this.ratingLabel = ratingLabel;
    this.serviceLabel = serviceLabel;
    this.serviceRatingStars = serviceRatingStars;
    this.serviceRatingStarsHint = serviceRatingStarsHint;
    this.subTitle = subTitle;
    this.submitActionContainer = submitActionContainer;
    this.title = title;
    this.uploadFailedActionContainer = uploadFailedActionContainer;
    this.uploadSucceedBackground = uploadSucceedBackground;
    this.uploadingStatus = uploadingStatus;
    this.uploadingView = uploadingView;
    this.userId = userId;
  }

  /**
   * Hands back rootView unchanged. After inflate that is the caller's parent, which may contain
   * views outside this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Resolves views only under rootView, through findViewById. A view of the wrong class under a
   * known id makes its cast throw ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public static StoRatingStoreCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      // The order decides the reported id. If sub_title and user_id are both absent, only
      // sub_title is named, because its check runs before the one for user_id.
      id = R.id.btn_cancel;
      Button btnCancel = (Button) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_cancel_upload;
      ImageButton btnCancelUpload = (ImageButton) rootView.findViewById(id);
      if (btnCancelUpload == null) {
        break missingId;
      }

      id = R.id.btn_retry_upload;
      ImageButton btnRetryUpload = (ImageButton) rootView.findViewById(id);
      if (btnRetryUpload == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = (Button) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.card_action_container;
      FrameLayout cardActionContainer = (FrameLayout) rootView.findViewById(id);
      if (cardActionContainer == null) {
        break missingId;
      }

      id = R.id.content_dummpy_space;
      Space contentDummpySpace = (Space) rootView.findViewById(id);
      if (contentDummpySpace == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = (ScrollView) rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.deliver_label;
      TextView deliverLabel = (TextView) rootView.findViewById(id);
      if (deliverLabel == null) {
        break missingId;
      }

      id = R.id.deliver_rating_stars;
      // deliverRatingStars and serviceRatingStars share a type, as do their hint TextViews. Mixing
      // up the two ids in these lookups would compile and bind without any error.
      StoReviewStarsView deliverRatingStars = (StoReviewStarsView) rootView.findViewById(id);
      if (deliverRatingStars == null) {
        break missingId;
      }

      id = R.id.deliver_rating_stars_hint;
      TextView deliverRatingStarsHint = (TextView) rootView.findViewById(id);
      if (deliverRatingStarsHint == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      StoHorizontalProgressBar loadingProgress = (StoHorizontalProgressBar) rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rating_description_edit_text;
      StoTextInputEditText ratingDescriptionEditText = (StoTextInputEditText) rootView.findViewById(id);
      if (ratingDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.rating_description_input_layout;
      TextInputLayout ratingDescriptionInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (ratingDescriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.rating_label;
      TextView ratingLabel = (TextView) rootView.findViewById(id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.service_label;
      TextView serviceLabel = (TextView) rootView.findViewById(id);
      if (serviceLabel == null) {
        break missingId;
      }

      id = R.id.service_rating_stars;
      StoReviewStarsView serviceRatingStars = (StoReviewStarsView) rootView.findViewById(id);
      if (serviceRatingStars == null) {
        break missingId;
      }

      id = R.id.service_rating_stars_hint;
      TextView serviceRatingStarsHint = (TextView) rootView.findViewById(id);
      if (serviceRatingStarsHint == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = (TextView) rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.submit_action_container;
      LinearLayout submitActionContainer = (LinearLayout) rootView.findViewById(id);
      if (submitActionContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upload_failed_action_container;
      LinearLayout uploadFailedActionContainer = (LinearLayout) rootView.findViewById(id);
      if (uploadFailedActionContainer == null) {
        break missingId;
      }

      id = R.id.upload_succeed_background;
      // No cast is applied, so any view type under upload_succeed_background is accepted and
      // absence is its only failure.
      View uploadSucceedBackground = rootView.findViewById(id);
      if (uploadSucceedBackground == null) {
        break missingId;
      }

      id = R.id.uploading_status;
      TextView uploadingStatus = (TextView) rootView.findViewById(id);
      if (uploadingStatus == null) {
        break missingId;
      }

      id = R.id.uploading_view;
      LinearLayout uploadingView = (LinearLayout) rootView.findViewById(id);
      if (uploadingView == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = (TextView) rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      // Reached only if every id resolved. Many parameters are TextView, so a reordering slip here
      // would still compile; the order must follow the constructor's parameter list exactly.
      return new StoRatingStoreCardBinding(rootView, btnCancel, btnCancelUpload, btnRetryUpload,
          btnSubmit, cardActionContainer, contentDummpySpace, contentScrollView, deliverLabel,
          deliverRatingStars, deliverRatingStarsHint, loadingProgress, ratingDescriptionEditText,
          ratingDescriptionInputLayout, ratingLabel, serviceLabel, serviceRatingStars,
          serviceRatingStarsHint, subTitle, submitActionContainer, title, uploadFailedActionContainer,
          uploadSucceedBackground, uploadingStatus, uploadingView, userId);
    }
    // getResourceName converts the stored id into package:type/entry form. For example, a missing
    // user_id yields a message ending in :id/user_id.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals a layout that lacks a required view, not a null value
    // passed by the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Attaches this layout's views to parent and binds against it. parent must not be null.
   */
  @NonNull
  public static StoRatingStoreCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first, so a null parent fails with the name parent rather than deeper in inflate or
    // bind.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, and the view it returns is
    // discarded.
    inflater.inflate(R.layout.sto_rating_store_card, parent);
    // Lookups cover all of parent's descendants, so a view with the same id already in parent may
    // be found before the newly inflated one.
    return bind(parent);
  }
}
