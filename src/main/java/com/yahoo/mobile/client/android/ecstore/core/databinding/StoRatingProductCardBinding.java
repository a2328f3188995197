/*
 * Wraps an already built view tree for the sto_rating_product_card layout and exposes each
 * required child as a typed, final field. bind finds every child by id under a given root. If an
 * id has no view, it throws a NullPointerException naming the first such id. Otherwise it passes
 * all the views to the private constructor. inflate adds the layout's views directly to a parent
 * and then binds against that parent, so the parent becomes the root. Each call builds a new
 * holder over whatever views the tree holds at that moment; nothing is cached between instances.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECAttachReviewPhotoLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoHorizontalProgressBar;
import com.yahoo.mobile.client.android.ecstore.ui.StoReviewStarsView;
import com.yahoo.mobile.client.android.ecstore.ui.StoTextInputEditText;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.Objects;

/**
 * Instances come only from bind or inflate, because the constructor is private. Every field is set
 * once there and never reassigned.
 */
public final class StoRatingProductCardBinding implements ViewBinding {
  /**
   * The view the lookups started from, returned by getRoot. After inflate it is the parent that
   * was passed in, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchCompat anonymousShare;

  @NonNull
  public final LinearLayout anonymousShareContainer;

  @NonNull
  public final LinearLayout attachPhotoLabelContainer;

  @NonNull
  public final ECAttachReviewPhotoLayout attachPhotoLayout;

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

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final StoHorizontalProgressBar loadingProgress;

  @NonNull
  public final ImageButton micButton;

  @NonNull
  public final LinearLayout previewUserProfile;

  @NonNull
  public final StoTextInputEditText productRatingDescriptionEditText;

  @NonNull
  public final TextInputLayout ratingDescriptionInputLayout;

  @NonNull
  public final TextView ratingHint;

  @NonNull
  public final TextView ratingProductContinueEditTextview;

  @NonNull
  public final StoReviewStarsView ratingStars;

  @NonNull
  public final RelativeLayout ratingStarsContainer;

  @NonNull
  public final ECSuperImageView shareUserAvatar;

  @NonNull
  public final TextView shareUserId;

  @NonNull
  public final LinearLayout submitActionContainer;

  @NonNull
  public final LinearLayout uploadFailedActionContainer;

  @NonNull
  public final View uploadSucceedBackground;

  @NonNull
  public final TextView uploadingStatus;

  @NonNull
  public final LinearLayout uploadingView;

  /**
   * Stores the references it is handed without checking them. Its only caller, bind, has already
   * rejected every null lookup before calling it.
   */
  private StoRatingProductCardBinding(@NonNull View rootView, @NonNull SwitchCompat anonymousShare,
      @NonNull LinearLayout anonymousShareContainer,
      @NonNull LinearLayout attachPhotoLabelContainer,
      @NonNull ECAttachReviewPhotoLayout attachPhotoLayout, @NonNull Button btnCancel,
      @NonNull ImageButton btnCancelUpload, @NonNull ImageButton btnRetryUpload,
      @NonNull Button btnSubmit, @NonNull FrameLayout cardActionContainer,
      @NonNull ScrollView contentScrollView, @NonNull StoHorizontalProgressBar loadingProgress,
      @NonNull ImageButton micButton, @NonNull LinearLayout previewUserProfile,
      @NonNull StoTextInputEditText productRatingDescriptionEditText,
      @NonNull TextInputLayout ratingDescriptionInputLayout, @NonNull TextView ratingHint,
      @NonNull TextView ratingProductContinueEditTextview,
      @NonNull StoReviewStarsView ratingStars, @NonNull RelativeLayout ratingStarsContainer,
      @NonNull ECSuperImageView shareUserAvatar, @NonNull TextView shareUserId,
      @NonNull LinearLayout submitActionContainer, @NonNull LinearLayout uploadFailedActionContainer,
      @NonNull View uploadSucceedBackground, @NonNull TextView uploadingStatus,
      @NonNull LinearLayout uploadingView) {
    this.rootView = rootView;
    this.anonymousShare = anonymousShare;
    this.anonymousShareContainer = anonymousShareContainer;
    this.attachPhotoLabelContainer = attachPhotoLabelContainer;
    this.attachPhotoLayout = attachPhotoLayout;
    this.btnCancel = btnCancel;
    this.btnCancelUpload = btnCancelUpload;
    this.btnRetryUpload = btnRetryUpload;
    this.btnSubmit = btnSubmit;
    this.cardActionContainer = cardActionContainer;
    this.contentScrollView = contentScrollView;
    this.loadingProgress = loadingProgress;
    this.micButton = micButton;
    this.previewUserProfile = previewUserProfile;
    this.productRatingDescriptionEditText = productRatingDescriptionEditText;
    this.ratingDescriptionInputLayout = ratingDescriptionInputLayout;
    this.ratingHint = ratingHint;
    this.ratingProductContinueEditTextview = ratingProductContinueEditTextview;
    this.ratingStars = ratingStars;
    this.ratingStarsContainer = ratingStarsContainer;
    this.shareUserAvatar = shareUserAvatar;
    this.shareUserId = shareUserId;
    this.submitActionContainer = submitActionContainer;
    this.uploadFailedActionContainer = uploadFailedActionContainer;
    this.uploadSucceedBackground = uploadSucceedBackground;
    this.uploadingStatus = uploadingStatus;
    this.uploadingView = uploadingView;
  }

  /**
   * Returns the root given to bind. After inflate this is the caller's parent, which may hold
   * other children besides this layout's views.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * findViewById searches rootView itself and all its descendants. On success a new holder is
   * returned. On the first absent id the method throws instead of returning partly bound fields,
   * so a caller never sees a null field.
   */
  @NonNull
  public static StoRatingProductCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is then reported.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent. If both btn_cancel
      // and uploading_view are missing, the message names btn_cancel, because its check runs first
      // and leaves the block.
      id = R.id.anonymous_share;
      // If a view exists under this id but is not a SwitchCompat, this cast throws
      // ClassCastException rather than the missing-view message. The same holds for every cast
      // below.
      SwitchCompat anonymousShare = (SwitchCompat) rootView.findViewById(id);
      if (anonymousShare == null) {
        break missingId;
      }

      id = R.id.anonymous_share_container;
      LinearLayout anonymousShareContainer = (LinearLayout) rootView.findViewById(id);
      if (anonymousShareContainer == null) {
        break missingId;
      }

      id = R.id.attach_photo_label_container;
      LinearLayout attachPhotoLabelContainer = (LinearLayout) rootView.findViewById(id);
      if (attachPhotoLabelContainer == null) {
        break missingId;
      }

      id = R.id.attach_photo_layout;
      ECAttachReviewPhotoLayout attachPhotoLayout = (ECAttachReviewPhotoLayout) rootView.findViewById(id);
      if (attachPhotoLayout == null) {
        break missingId;
      }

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

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = (ScrollView) rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      StoHorizontalProgressBar loadingProgress = (StoHorizontalProgressBar) rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.mic_button;
      ImageButton micButton = (ImageButton) rootView.findViewById(id);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.preview_user_profile;
      LinearLayout previewUserProfile = (LinearLayout) rootView.findViewById(id);
      if (previewUserProfile == null) {
        break missingId;
      }

      id = R.id.product_rating_description_edit_text;
      StoTextInputEditText productRatingDescriptionEditText = (StoTextInputEditText) rootView.findViewById(id);
      if (productRatingDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.rating_description_input_layout;
      TextInputLayout ratingDescriptionInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (ratingDescriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.rating_hint;
      TextView ratingHint = (TextView) rootView.findViewById(id);
      if (ratingHint == null) {
        break missingId;
      }

      id = R.id.rating_product_continue_edit_textview;
      TextView ratingProductContinueEditTextview = (TextView) rootView.findViewById(id);
      if (ratingProductContinueEditTextview == null) {
        break missingId;
      }

      id = R.id.rating_stars;
      StoReviewStarsView ratingStars = (StoReviewStarsView) rootView.findViewById(id);
      if (ratingStars == null) {
        break missingId;
      }

      id = R.id.rating_stars_container;
      RelativeLayout ratingStarsContainer = (RelativeLayout) rootView.findViewById(id);
      if (ratingStarsContainer == null) {
        break missingId;
      }

      id = R.id.share_user_avatar;
      ECSuperImageView shareUserAvatar = (ECSuperImageView) rootView.findViewById(id);
      if (shareUserAvatar == null) {
        break missingId;
      }

      id = R.id.share_user_id;
      TextView shareUserId = (TextView) rootView.findViewById(id);
      if (shareUserId == null) {
        break missingId;
      }

      id = R.id.submit_action_container;
      LinearLayout submitActionContainer = (LinearLayout) rootView.findViewById(id);
      if (submitActionContainer == null) {
        break missingId;
      }

      id = R.id.upload_failed_action_container;
      LinearLayout uploadFailedActionContainer = (LinearLayout) rootView.findViewById(id);
      if (uploadFailedActionContainer == null) {
        break missingId;
      }

      id = R.id.upload_succeed_background;
      // There is no cast here, so any widget type under upload_succeed_background is accepted and
      // absence is the only way this lookup fails.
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

      // Reached only when every lookup above found a view. The arguments must follow the
      // constructor's parameter order exactly, because several share a type (btnCancelUpload and
      // btnRetryUpload are both ImageButton) and a swap would still compile.
      return new StoRatingProductCardBinding(rootView, anonymousShare, anonymousShareContainer,
          attachPhotoLabelContainer, attachPhotoLayout, btnCancel, btnCancelUpload, btnRetryUpload,
          btnSubmit, cardActionContainer, contentScrollView, loadingProgress, micButton,
          previewUserProfile, productRatingDescriptionEditText, ratingDescriptionInputLayout,
          ratingHint, ratingProductContinueEditTextview, ratingStars, ratingStarsContainer,
          shareUserAvatar, shareUserId, submitActionContainer, uploadFailedActionContainer,
          uploadSucceedBackground, uploadingStatus, uploadingView);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into
    // package:type/entry form, so a missing btn_cancel gives a name ending in :id/btn_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    // This NullPointerException is raised although nothing was dereferenced. A handler catching it
    // here is dealing with a layout that lacks a required view, not with a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The layout's views are attached directly to parent, and the returned binding is rooted at
   * parent rather than at a new view.
   */
  @NonNull
  public static StoRatingProductCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, because the call below attaches to parent and bind then searches
    // it. A null parent therefore fails here with the name parent instead of later inside bind.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored,
    // so parent is the only handle on them.
    inflater.inflate(R.layout.sto_rating_product_card, parent);
    // Ids are resolved across all of parent's descendants. If parent already contains a view with
    // one of these ids, findViewById may return that view instead of the newly inflated one.
    return bind(parent);
  }
}
