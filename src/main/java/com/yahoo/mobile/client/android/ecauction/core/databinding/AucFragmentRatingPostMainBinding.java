/*
 * Holds typed references to the views of the rating post layout, so callers can reach them without
 * their own lookups. Both inflate methods end in bind, and a caller with an already inflated tree
 * can call bind directly. bind looks up each required view by id and passes the results to the
 * private constructor. The constructor is private and bind calls it only after every lookup
 * succeeded, so each public field of an instance refers to a view in that tree. A missing view
 * stops binding with a NullPointerException naming its id, so a partly filled binding is never
 * returned.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.RatingScrollView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * All fields are final and set once in the constructor, so a binding describes one inflated tree
 * for its whole life, and inflating again yields a new binding instead of updating this one.
 */
public final class AucFragmentRatingPostMainBinding implements ViewBinding {
  /**
   * The tree's top view, returned by getRoot; it is the same object as base, since bind fills both
   * from the one rootView argument.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public alias of the root, cast to RelativeLayout in bind, so code holding only the fields can
   * reach the root without calling getRoot.
   */
  @NonNull
  public final RelativeLayout base;

  @NonNull
  public final Button btnRatingPostSend;

  @NonNull
  public final CheckBox cbRatingPostInsertNewCannedRatingMessage;

  @NonNull
  public final EditText etRatingPostMessage;

  @NonNull
  public final FrameLayout fragmentContainerRatingPost;

  @NonNull
  public final ImageView ivRatingPostBackground;

  @NonNull
  public final ImageView ivRatingPostCancel;

  @NonNull
  public final ECSuperImageView ivRatingPostHistoryAvatar;

  @NonNull
  public final ImageView ivRatingPostNegative;

  @NonNull
  public final ImageView ivRatingPostNeutral;

  @NonNull
  public final ImageView ivRatingPostPositive;

  @NonNull
  public final FrameLayout layoutRatingPostDescription;

  @NonNull
  public final LinearLayout layoutRatingPostFooter;

  @NonNull
  public final LinearLayout layoutRatingPostHeader;

  @NonNull
  public final LinearLayout layoutRatingPostHistory;

  @NonNull
  public final LinearLayout layoutRatingPostRating;

  @NonNull
  public final LinearLayout layoutRatingPostSaveDescription;

  @NonNull
  public final LinearLayout loaderRatingPostMain;

  @NonNull
  public final Spinner spinnerRatingPostCannedMessages;

  /**
   * Typed as RatingScrollView instead of ScrollView, so the layout entry for sv_rating_post must
   * be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final RatingScrollView svRatingPost;

  @NonNull
  public final ScrollView svRatingPostHistory;

  @NonNull
  public final TextView tvRatingPostDescriptionHeader;

  @NonNull
  public final TextView tvRatingPostHistoryTitle;

  @NonNull
  public final TextView tvRatingPostMessageWordCounter;

  @NonNull
  public final TextView tvRatingPostNoticeDetail;

  @NonNull
  public final TextView tvRatingPostNoticeTitle;

  @NonNull
  public final TextView tvRatingPostRatingTitle;

  @NonNull
  public final TextView tvRatingPostSaveDescription;

  @NonNull
  public final TextView tvRatingPostTitle;

  /**
   * Reachable only through bind, which passes every argument non-null. The parameter order must
   * match the call in bind position for position, because many neighbours share a type, such as
   * the three ImageView rating icons, and a swap would compile yet wire the wrong view to a field.
   */
  private AucFragmentRatingPostMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout base, @NonNull Button btnRatingPostSend,
      @NonNull CheckBox cbRatingPostInsertNewCannedRatingMessage,
      @NonNull EditText etRatingPostMessage, @NonNull FrameLayout fragmentContainerRatingPost,
      @NonNull ImageView ivRatingPostBackground, @NonNull ImageView ivRatingPostCancel,
      @NonNull ECSuperImageView ivRatingPostHistoryAvatar, @NonNull ImageView ivRatingPostNegative,
      @NonNull ImageView ivRatingPostNeutral, @NonNull ImageView ivRatingPostPositive,
      @NonNull FrameLayout layoutRatingPostDescription,
      @NonNull LinearLayout layoutRatingPostFooter, @NonNull LinearLayout layoutRatingPostHeader,
      @NonNull LinearLayout layoutRatingPostHistory,
      @NonNull LinearLayout layoutRatingPostRating,
      @NonNull LinearLayout layoutRatingPostSaveDescription,
      @NonNull LinearLayout loaderRatingPostMain,
      @NonNull Spinner spinnerRatingPostCannedMessages, @NonNull RatingScrollView svRatingPost,
      @NonNull ScrollView svRatingPostHistory, @NonNull TextView tvRatingPostDescriptionHeader,
      @NonNull TextView tvRatingPostHistoryTitle,
      @NonNull TextView tvRatingPostMessageWordCounter, @NonNull TextView tvRatingPostNoticeDetail,
      @NonNull TextView tvRatingPostNoticeTitle, @NonNull TextView tvRatingPostRatingTitle,
      @NonNull TextView tvRatingPostSaveDescription, @NonNull TextView tvRatingPostTitle) {
    this.rootView = rootView;
    this.base = base;
    this.btnRatingPostSend = btnRatingPostSend;
    this.cbRatingPostInsertNewCannedRatingMessage = cbRatingPostInsertNewCannedRatingMessage;
    this.etRatingPostMessage = etRatingPostMessage;
    this.fragmentContainerRatingPost = fragmentContainerRatingPost;
    this.ivRatingPostBackground = ivRatingPostBackground;
    this.ivRatingPostCancel = ivRatingPostCancel;
    this.ivRatingPostHistoryAvatar = ivRatingPostHistoryAvatar;
    this.ivRatingPostNegative = ivRatingPostNegative;
    this.ivRatingPostNeutral = ivRatingPostNeutral;
    this.ivRatingPostPositive = ivRatingPostPositive;
    this.layoutRatingPostDescription = layoutRatingPostDescription;
    this.layoutRatingPostFooter = layoutRatingPostFooter;
    this.layoutRatingPostHeader = layoutRatingPostHeader;
    this.layoutRatingPostHistory = layoutRatingPostHistory;
    this.layoutRatingPostRating = layoutRatingPostRating;
    this.layoutRatingPostSaveDescription = layoutRatingPostSaveDescription;
    this.loaderRatingPostMain = loaderRatingPostMain;
    this.spinnerRatingPostCannedMessages = spinnerRatingPostCannedMessages;
    this.svRatingPost = svRatingPost;
    this.svRatingPostHistory = svRatingPostHistory;
    this.tvRatingPostDescriptionHeader = tvRatingPostDescriptionHeader;
    this.tvRatingPostHistoryTitle = tvRatingPostHistoryTitle;
    this.tvRatingPostMessageWordCounter = tvRatingPostMessageWordCounter;
    this.tvRatingPostNoticeDetail = tvRatingPostNoticeDetail;
    this.tvRatingPostNoticeTitle = tvRatingPostNoticeTitle;
    this.tvRatingPostRatingTitle = tvRatingPostRatingTitle;
    this.tvRatingPostSaveDescription = tvRatingPostSaveDescription;
    this.tvRatingPostTitle = tvRatingPostTitle;
  }

  /**
   * Returns the same object held in base, typed as RelativeLayout through a covariant override of
   * the ViewBinding method.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout attributes yield no
   * LayoutParams from a container and the caller must add the root to a hierarchy itself.
   */
  @NonNull
  public static AucFragmentRatingPostMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to LayoutInflater but always with attachToRoot false, so parent only supplies
   * LayoutParams for the root. Attaching is done separately so that bind always gets the layout
   * root; inflate would return parent instead if it attached.
   */
  @NonNull
  public static AucFragmentRatingPostMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_rating_post_main, parent, false);
    // attachToParent true with a null parent reaches addView on null and throws, so callers asking
    // to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree came from this layout, including one inflated elsewhere. rootView
   * must be a RelativeLayout, because the cast for base runs before any lookup and otherwise fails
   * with ClassCastException.
   */
  @NonNull
  public static AucFragmentRatingPostMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block gives every failed lookup one exit: break skips the return and goes
    // straight to the error code, with id still holding the id of the missing view.
    missingId: {
      RelativeLayout base = (RelativeLayout) rootView;

      // Lookups run in this fixed order and stop at the first null, so when several views are
      // missing only the first in this order is reported. findViewById searches the root and all
      // its descendants, so views nested deep in the layout are still found.
      id = R.id.btn_rating_post_send;
      Button btnRatingPostSend = rootView.findViewById(id);
      if (btnRatingPostSend == null) {
        break missingId;
      }

      id = R.id.cb_rating_post_insert_new_canned_rating_message;
      CheckBox cbRatingPostInsertNewCannedRatingMessage = rootView.findViewById(id);
      if (cbRatingPostInsertNewCannedRatingMessage == null) {
        break missingId;
      }

      id = R.id.et_rating_post_message;
      EditText etRatingPostMessage = rootView.findViewById(id);
      if (etRatingPostMessage == null) {
        break missingId;
      }

      id = R.id.fragment_container_rating_post;
      FrameLayout fragmentContainerRatingPost = rootView.findViewById(id);
      if (fragmentContainerRatingPost == null) {
        break missingId;
      }

      id = R.id.iv_rating_post_background;
      ImageView ivRatingPostBackground = rootView.findViewById(id);
      if (ivRatingPostBackground == null) {
        break missingId;
      }

      id = R.id.iv_rating_post_cancel;
      ImageView ivRatingPostCancel = rootView.findViewById(id);
      if (ivRatingPostCancel == null) {
        break missingId;
      }

      id = R.id.iv_rating_post_history_avatar;
      // The generic findViewById casts to ECSuperImageView at this assignment. A plain ImageView
      // under this id therefore fails with ClassCastException, not with the missing-view error.
      ECSuperImageView ivRatingPostHistoryAvatar = rootView.findViewById(id);
      if (ivRatingPostHistoryAvatar == null) {
        break missingId;
      }

      id = R.id.iv_rating_post_negative;
      ImageView ivRatingPostNegative = rootView.findViewById(id);
      if (ivRatingPostNegative == null) {
        break missingId;
      }

      id = R.id.iv_rating_post_neutral;
      ImageView ivRatingPostNeutral = rootView.findViewById(id);
      if (ivRatingPostNeutral == null) {
        break missingId;
      }

      id = R.id.iv_rating_post_positive;
      ImageView ivRatingPostPositive = rootView.findViewById(id);
      if (ivRatingPostPositive == null) {
        break missingId;
      }

      id = R.id.layout_rating_post_description;
      FrameLayout layoutRatingPostDescription = rootView.findViewById(id);
      if (layoutRatingPostDescription == null) {
        break missingId;
      }

      id = R.id.layout_rating_post_footer;
      LinearLayout layoutRatingPostFooter = rootView.findViewById(id);
      if (layoutRatingPostFooter == null) {
        break missingId;
      }

      id = R.id.layout_rating_post_header;
      LinearLayout layoutRatingPostHeader = rootView.findViewById(id);
      if (layoutRatingPostHeader == null) {
        break missingId;
      }

      id = R.id.layout_rating_post_history;
      LinearLayout layoutRatingPostHistory = rootView.findViewById(id);
      if (layoutRatingPostHistory == null) {
        break missingId;
      }

      id = R.id.layout_rating_post_rating;
      LinearLayout layoutRatingPostRating = rootView.findViewById(id);
      if (layoutRatingPostRating == null) {
        break missingId;
      }

      id = R.id.layout_rating_post_save_description;
      LinearLayout layoutRatingPostSaveDescription = rootView.findViewById(id);
      if (layoutRatingPostSaveDescription == null) {
        break missingId;
      }

      id = R.id.loader_rating_post_main;
      LinearLayout loaderRatingPostMain = rootView.findViewById(id);
      if (loaderRatingPostMain == null) {
        break missingId;
      }

      id = R.id.spinner_rating_post_canned_messages;
      Spinner spinnerRatingPostCannedMessages = rootView.findViewById(id);
      if (spinnerRatingPostCannedMessages == null) {
        break missingId;
      }

      id = R.id.sv_rating_post;
      RatingScrollView svRatingPost = rootView.findViewById(id);
      if (svRatingPost == null) {
        break missingId;
      }

      id = R.id.sv_rating_post_history;
      ScrollView svRatingPostHistory = rootView.findViewById(id);
      if (svRatingPostHistory == null) {
        break missingId;
      }

      id = R.id.tv_rating_post_description_header;
      TextView tvRatingPostDescriptionHeader = rootView.findViewById(id);
      if (tvRatingPostDescriptionHeader == null) {
        break missingId;
      }

      id = R.id.tv_rating_post_history_title;
      TextView tvRatingPostHistoryTitle = rootView.findViewById(id);
      if (tvRatingPostHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_rating_post_message_word_counter;
      TextView tvRatingPostMessageWordCounter = rootView.findViewById(id);
      if (tvRatingPostMessageWordCounter == null) {
        break missingId;
      }

      id = R.id.tv_rating_post_notice_detail;
      TextView tvRatingPostNoticeDetail = rootView.findViewById(id);
      if (tvRatingPostNoticeDetail == null) {
        break missingId;
      }

      id = R.id.tv_rating_post_notice_title;
      TextView tvRatingPostNoticeTitle = rootView.findViewById(id);
      if (tvRatingPostNoticeTitle == null) {
        break missingId;
      }

      id = R.id.tv_rating_post_rating_title;
      TextView tvRatingPostRatingTitle = rootView.findViewById(id);
      if (tvRatingPostRatingTitle == null) {
        break missingId;
      }

      id = R.id.tv_rating_post_save_description;
      TextView tvRatingPostSaveDescription = rootView.findViewById(id);
      if (tvRatingPostSaveDescription == null) {
        break missingId;
      }

      id = R.id.tv_rating_post_title;
      TextView tvRatingPostTitle = rootView.findViewById(id);
      if (tvRatingPostTitle == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. rootView is cast again here instead of
      // reusing base, so the same object fills both the private root and the public base field.
      return new AucFragmentRatingPostMainBinding((RelativeLayout) rootView, base,
          btnRatingPostSend, cbRatingPostInsertNewCannedRatingMessage, etRatingPostMessage,
          fragmentContainerRatingPost, ivRatingPostBackground, ivRatingPostCancel,
          ivRatingPostHistoryAvatar, ivRatingPostNegative, ivRatingPostNeutral,
          ivRatingPostPositive, layoutRatingPostDescription, layoutRatingPostFooter,
          layoutRatingPostHeader, layoutRatingPostHistory, layoutRatingPostRating,
          layoutRatingPostSaveDescription, loaderRatingPostMain, spinnerRatingPostCannedMessages,
          svRatingPost, svRatingPostHistory, tvRatingPostDescriptionHeader,
          tvRatingPostHistoryTitle, tvRatingPostMessageWordCounter, tvRatingPostNoticeDetail,
          tvRatingPostNoticeTitle, tvRatingPostRatingTitle, tvRatingPostSaveDescription,
          tvRatingPostTitle);
    }
    // getResourceName turns the numeric id back into its package:type/entry form; for the send
    // button, that is a name ending in id/btn_rating_post_send. The message then points at the
    // layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, because the method is marked NonNull and callers use the
    // fields without checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
