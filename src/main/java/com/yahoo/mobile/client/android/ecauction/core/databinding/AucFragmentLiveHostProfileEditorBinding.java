/*
 * Collects references to the views of the auc_fragment_live_host_profile_editor layout: EditText
 * inputs, TextView labels, ImageView icons, a CheckBox, layout groups, a Guideline and two
 * progress views. Both inflate overloads inflate that layout and pass its root to bind. bind
 * resolves one id after another, stops at the first missing view and throws a NullPointerException
 * that names its resource. Only when every lookup succeeds does bind call the private constructor,
 * so each returned binding has all fields non-null, and the root fills both rootView and mainPost.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.CircleStamp;
import com.yahoo.mobile.client.android.ecauction.ui.RoundedProgressBar;
import com.yahoo.mobile.client.android.libs.mango.Loader;

/**
 * Instances come only from bind, because the constructor is private. The view fields are public
 * and final, so callers read the views directly but cannot replace them.
 */
public final class AucFragmentLiveHostProfileEditorBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. It is the same object as mainPost.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  /**
   * CircleStamp and RoundedProgressBar are the app's own view classes. Assigning findViewById's
   * generic result to them casts it, so the layout must declare those classes, or subclasses,
   * under circle_stamp and uploading_progress_bar.
   */
  @NonNull
  public final CircleStamp circleStamp;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etFacebook;

  @NonNull
  public final EditText etInstagram;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final EditText etPersonalSite;

  @NonNull
  public final EditText etSelfIntro;

  /**
   * facebookUrlTv and instagramUrlTv are plain TextViews, unlike the et_ fields, which are
   * EditTexts.
   */
  @NonNull
  public final TextView facebookUrlTv;

  /**
   * Typed as the Loader view from the mango library. A view of another class under
   * fuji_progress_bar fails with ClassCastException in bind, not with the missing-view error.
   */
  @NonNull
  public final Loader fujiProgressBar;

  @NonNull
  public final LinearLayout groupFacebookIdTutorial;

  @NonNull
  public final LinearLayout groupInstagramIdTutorial;

  @NonNull
  public final LinearLayout headerTitle;

  @NonNull
  public final ImageButton ibImageDelete;

  @NonNull
  public final ImageView iconFacebook;

  @NonNull
  public final ImageView iconInstagram;

  @NonNull
  public final ImageView iconMail;

  @NonNull
  public final ImageView iconPersonalSite;

  @NonNull
  public final TextView instagramUrlTv;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivFacebookTutorialIndicator;

  @NonNull
  public final ImageView ivInstagramTutorialIndicator;

  @NonNull
  public final ImageView ivProfileImage;

  /**
   * Held as a CheckBox, so its checked state can be read without a cast.
   */
  @NonNull
  public final CheckBox livePolicyCheckbox;

  @NonNull
  public final TextView livePolicyDesc;

  @NonNull
  public final LinearLayout liveTosRow;

  /**
   * Never looked up by id: bind assigns the root view itself, so this field and getRoot() return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mainPost;

  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final ConstraintLayout photoLayout;

  /**
   * Guideline is a View subclass from ConstraintLayout, so bind finds it like any other child.
   */
  @NonNull
  public final Guideline progressBarReferenceGuideline;

  /**
   * Found under the id named scrollView, the only camel-case id in this layout's lookups. Renaming
   * that id in the layout changes the R.id constant bind refers to.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvFacebookIdTutorial;

  @NonNull
  public final TextView tvFacebookIdTutorialMessage;

  @NonNull
  public final TextView tvFacebookTextCount;

  @NonNull
  public final TextView tvImageResend;

  @NonNull
  public final TextView tvInstagramIdTutorial;

  @NonNull
  public final TextView tvInstagramIdTutorialMessage;

  @NonNull
  public final TextView tvInstagramTextCount;

  @NonNull
  public final TextView tvNicknameTextCount;

  @NonNull
  public final TextView tvSelfIntroTextCount;

  @NonNull
  public final RoundedProgressBar uploadingProgressBar;

  /**
   * Takes the root plus one argument per public field, in the same order bind resolves them.
   * mainPost sits between liveTosRow and mask and is the root again. The body only stores the
   * references.
   */
  private AucFragmentLiveHostProfileEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDone, @NonNull CircleStamp circleStamp, @NonNull EditText etEmail,
      @NonNull EditText etFacebook, @NonNull EditText etInstagram, @NonNull EditText etNickname,
      @NonNull EditText etPersonalSite, @NonNull EditText etSelfIntro,
      @NonNull TextView facebookUrlTv, @NonNull Loader fujiProgressBar,
      @NonNull LinearLayout groupFacebookIdTutorial, @NonNull LinearLayout groupInstagramIdTutorial,
      @NonNull LinearLayout headerTitle, @NonNull ImageButton ibImageDelete,
      @NonNull ImageView iconFacebook, @NonNull ImageView iconInstagram,
      @NonNull ImageView iconMail, @NonNull ImageView iconPersonalSite,
      @NonNull TextView instagramUrlTv, @NonNull ImageView ivCancel,
      @NonNull ImageView ivFacebookTutorialIndicator,
      @NonNull ImageView ivInstagramTutorialIndicator, @NonNull ImageView ivProfileImage,
      @NonNull CheckBox livePolicyCheckbox, @NonNull TextView livePolicyDesc,
      @NonNull LinearLayout liveTosRow, @NonNull ConstraintLayout mainPost,
      @NonNull FrameLayout mask, @NonNull ConstraintLayout photoLayout,
      @NonNull Guideline progressBarReferenceGuideline, @NonNull ScrollView scrollView,
      @NonNull TextView tvFacebookIdTutorial, @NonNull TextView tvFacebookIdTutorialMessage,
      @NonNull TextView tvFacebookTextCount, @NonNull TextView tvImageResend,
      @NonNull TextView tvInstagramIdTutorial, @NonNull TextView tvInstagramIdTutorialMessage,
      @NonNull TextView tvInstagramTextCount, @NonNull TextView tvNicknameTextCount,
      @NonNull TextView tvSelfIntroTextCount, @NonNull RoundedProgressBar uploadingProgressBar) {
    // Plain assignments: no field depends on another, so their order has no effect.
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.circleStamp = circleStamp;
    this.etEmail = etEmail;
    this.etFacebook = etFacebook;
    this.etInstagram = etInstagram;
    this.etNickname = etNickname;
    this.etPersonalSite = etPersonalSite;
    this.etSelfIntro = etSelfIntro;
    this.facebookUrlTv = facebookUrlTv;
    this.fujiProgressBar = fujiProgressBar;
    this.groupFacebookIdTutorial = groupFacebookIdTutorial;
    this.groupInstagramIdTutorial = groupInstagramIdTutorial;
    this.headerTitle = headerTitle;
    this.ibImageDelete = ibImageDelete;
    this.iconFacebook = iconFacebook;
    this.iconInstagram = iconInstagram;
    this.iconMail = iconMail;
    this.iconPersonalSite = iconPersonalSite;
    this.instagramUrlTv = instagramUrlTv;
    this.ivCancel = ivCancel;
    this.ivFacebookTutorialIndicator = ivFacebookTutorialIndicator;
    this.ivInstagramTutorialIndicator = ivInstagramTutorialIndicator;
    this.ivProfileImage = ivProfileImage;
    this.livePolicyCheckbox = livePolicyCheckbox;
    this.livePolicyDesc = livePolicyDesc;
    this.liveTosRow = liveTosRow;
    this.mainPost = mainPost;
    this.mask = mask;
    this.photoLayout = photoLayout;
    this.progressBarReferenceGuideline = progressBarReferenceGuideline;
    this.scrollView = scrollView;
    this.tvFacebookIdTutorial = tvFacebookIdTutorial;
    this.tvFacebookIdTutorialMessage = tvFacebookIdTutorialMessage;
    this.tvFacebookTextCount = tvFacebookTextCount;
    this.tvImageResend = tvImageResend;
    this.tvInstagramIdTutorial = tvInstagramIdTutorial;
    this.tvInstagramIdTutorialMessage = tvInstagramIdTutorialMessage;
    this.tvInstagramTextCount = tvInstagramTextCount;
    this.tvNicknameTextCount = tvNicknameTextCount;
    this.tvSelfIntroTextCount = tvSelfIntroTextCount;
    this.uploadingProgressBar = uploadingProgressBar;
  }

  /**
   * Narrows the View return type declared by ViewBinding to ConstraintLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and is attached nowhere.
   */
  @NonNull
  public static AucFragmentLiveHostProfileEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveHostProfileEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller asks for attachment, because inflating with
    // true would return the parent instead of the layout root. The parent is used only for layout
    // params, and the add happens just below.
    View root = inflater.inflate(R.layout.auc_fragment_live_host_profile_editor, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes through bind whether or not it was attached, so an attached root with a
    // missing view throws after it is already in the parent.
    return bind(root);
  }

  /**
   * Works on any view whose own class is ConstraintLayout and whose subtree holds all the required
   * ids. A root of another class passes the earlier lookups, then fails with ClassCastException at
   * the mainPost cast.
   */
  @NonNull
  public static AucFragmentLiveHostProfileEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break in this labeled block jumps past the return to the exception code, giving all the
    // lookups one shared failure path.
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only the earliest missing view
      // is reported. For example, if both et_email and tv_image_resend are absent, the message
      // names et_email, and tv_image_resend shows up only once et_email is restored.
      id = R.id.btn_done;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.circle_stamp;
      CircleStamp circleStamp = rootView.findViewById(id);
      if (circleStamp == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_facebook;
      EditText etFacebook = rootView.findViewById(id);
      if (etFacebook == null) {
        break missingId;
      }

      id = R.id.et_instagram;
      EditText etInstagram = rootView.findViewById(id);
      if (etInstagram == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      EditText etNickname = rootView.findViewById(id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.et_personal_site;
      EditText etPersonalSite = rootView.findViewById(id);
      if (etPersonalSite == null) {
        break missingId;
      }

      id = R.id.et_self_intro;
      EditText etSelfIntro = rootView.findViewById(id);
      if (etSelfIntro == null) {
        break missingId;
      }

      id = R.id.facebook_url_tv;
      TextView facebookUrlTv = rootView.findViewById(id);
      if (facebookUrlTv == null) {
        break missingId;
      }

      id = R.id.fuji_progress_bar;
      Loader fujiProgressBar = rootView.findViewById(id);
      if (fujiProgressBar == null) {
        break missingId;
      }

      id = R.id.group_facebook_id_tutorial;
      LinearLayout groupFacebookIdTutorial = rootView.findViewById(id);
      if (groupFacebookIdTutorial == null) {
        break missingId;
      }

      id = R.id.group_instagram_id_tutorial;
      LinearLayout groupInstagramIdTutorial = rootView.findViewById(id);
      if (groupInstagramIdTutorial == null) {
        break missingId;
      }

      id = R.id.header_title;
      LinearLayout headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.ib_image_delete;
      ImageButton ibImageDelete = rootView.findViewById(id);
      if (ibImageDelete == null) {
        break missingId;
      }

      id = R.id.icon_facebook;
      ImageView iconFacebook = rootView.findViewById(id);
      if (iconFacebook == null) {
        break missingId;
      }

      id = R.id.icon_instagram;
      ImageView iconInstagram = rootView.findViewById(id);
      if (iconInstagram == null) {
        break missingId;
      }

      id = R.id.icon_mail;
      ImageView iconMail = rootView.findViewById(id);
      if (iconMail == null) {
        break missingId;
      }

      id = R.id.icon_personal_site;
      ImageView iconPersonalSite = rootView.findViewById(id);
      if (iconPersonalSite == null) {
        break missingId;
      }

      id = R.id.instagram_url_tv;
      TextView instagramUrlTv = rootView.findViewById(id);
      if (instagramUrlTv == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_facebook_tutorial_indicator;
      ImageView ivFacebookTutorialIndicator = rootView.findViewById(id);
      if (ivFacebookTutorialIndicator == null) {
        break missingId;
      }

      id = R.id.iv_instagram_tutorial_indicator;
      ImageView ivInstagramTutorialIndicator = rootView.findViewById(id);
      if (ivInstagramTutorialIndicator == null) {
        break missingId;
      }

      id = R.id.iv_profile_image;
      ImageView ivProfileImage = rootView.findViewById(id);
      if (ivProfileImage == null) {
        break missingId;
      }

      id = R.id.live_policy_checkbox;
      CheckBox livePolicyCheckbox = rootView.findViewById(id);
      if (livePolicyCheckbox == null) {
        break missingId;
      }

      id = R.id.live_policy_desc;
      TextView livePolicyDesc = rootView.findViewById(id);
      if (livePolicyDesc == null) {
        break missingId;
      }

      id = R.id.live_tos_row;
      LinearLayout liveTosRow = rootView.findViewById(id);
      if (liveTosRow == null) {
        break missingId;
      }

      // No null check is needed: the root itself is reused, cast to ConstraintLayout. id still
      // holds live_tos_row here, but it is reassigned before the next lookup, so no error message
      // can name it wrongly.
      ConstraintLayout mainPost = (ConstraintLayout) rootView;

      id = R.id.mask;
      FrameLayout mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.photo_layout;
      ConstraintLayout photoLayout = rootView.findViewById(id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar_reference_guideline;
      Guideline progressBarReferenceGuideline = rootView.findViewById(id);
      if (progressBarReferenceGuideline == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_facebook_id_tutorial;
      TextView tvFacebookIdTutorial = rootView.findViewById(id);
      if (tvFacebookIdTutorial == null) {
        break missingId;
      }

      id = R.id.tv_facebook_id_tutorial_message;
      TextView tvFacebookIdTutorialMessage = rootView.findViewById(id);
      if (tvFacebookIdTutorialMessage == null) {
        break missingId;
      }

      id = R.id.tv_facebook_text_count;
      TextView tvFacebookTextCount = rootView.findViewById(id);
      if (tvFacebookTextCount == null) {
        break missingId;
      }

      id = R.id.tv_image_resend;
      TextView tvImageResend = rootView.findViewById(id);
      if (tvImageResend == null) {
        break missingId;
      }

      id = R.id.tv_instagram_id_tutorial;
      TextView tvInstagramIdTutorial = rootView.findViewById(id);
      if (tvInstagramIdTutorial == null) {
        break missingId;
      }

      id = R.id.tv_instagram_id_tutorial_message;
      TextView tvInstagramIdTutorialMessage = rootView.findViewById(id);
      if (tvInstagramIdTutorialMessage == null) {
        break missingId;
      }

      id = R.id.tv_instagram_text_count;
      TextView tvInstagramTextCount = rootView.findViewById(id);
      if (tvInstagramTextCount == null) {
        break missingId;
      }

      id = R.id.tv_nickname_text_count;
      TextView tvNicknameTextCount = rootView.findViewById(id);
      if (tvNicknameTextCount == null) {
        break missingId;
      }

      id = R.id.tv_self_intro_text_count;
      TextView tvSelfIntroTextCount = rootView.findViewById(id);
      if (tvSelfIntroTextCount == null) {
        break missingId;
      }

      id = R.id.uploading_progress_bar;
      // Last lookup: reaching the return below means every earlier check passed.
      RoundedProgressBar uploadingProgressBar = rootView.findViewById(id);
      if (uploadingProgressBar == null) {
        break missingId;
      }

      // The root is cast again to the declared root type. This cast and the mainPost cast act on
      // the same object, so the first one has already shown the type is right.
      return new AucFragmentLiveHostProfileEditorBinding((ConstraintLayout) rootView, btnDone,
          circleStamp, etEmail, etFacebook, etInstagram, etNickname, etPersonalSite, etSelfIntro,
          facebookUrlTv, fujiProgressBar, groupFacebookIdTutorial, groupInstagramIdTutorial,
          headerTitle, ibImageDelete, iconFacebook, iconInstagram, iconMail, iconPersonalSite,
          instagramUrlTv, ivCancel, ivFacebookTutorialIndicator, ivInstagramTutorialIndicator,
          ivProfileImage, livePolicyCheckbox, livePolicyDesc, liveTosRow, mainPost, mask,
          photoLayout, progressBarReferenceGuideline, scrollView, tvFacebookIdTutorial,
          tvFacebookIdTutorialMessage, tvFacebookTextCount, tvImageResend, tvInstagramIdTutorial,
          tvInstagramIdTutorialMessage, tvInstagramTextCount, tvNicknameTextCount,
          tvSelfIntroTextCount, uploadingProgressBar);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a failed et_email
    // lookup produces a name ending in id/et_email.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, so a caller that catches that type also
    // catches layout mismatches from this method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
