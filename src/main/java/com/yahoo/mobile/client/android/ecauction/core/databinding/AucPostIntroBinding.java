/*
 * Binds the post introduction form, made up of edit texts, container layouts, text views, a radio
 * group with two radio buttons, a ScrollView and a nested binding. As with the image picker
 * binding, inflate attaches the layout into a required parent and binds that parent, so the parent
 * is the root. bind resolves each view by id in a fixed order and stops at the first missing one,
 * reporting its resource name. It builds the object only when every view, the nested binding
 * included, is available.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.auction.ui.HashtagEditText;

import java.util.Objects;

public final class AucPostIntroBinding implements ViewBinding {
  /**
   * This is the caller's parent container, not a view created from this layout, since inflate
   * binds the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etPostIntroDescription;

  /**
   * Typed as HashtagEditText, so the view with id et_post_intro_hashtag must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final HashtagEditText etPostIntroHashtag;

  @NonNull
  public final EditText etPostIntroTitle;

  @NonNull
  public final EditText etPostIntroVideoLink;

  @NonNull
  public final FrameLayout layoutPostIntroDescription;

  @NonNull
  public final LinearLayout layoutPostIntroHashtag;

  @NonNull
  public final LinearLayout layoutPostIntroTitle;

  @NonNull
  public final LinearLayout layoutPostIntroVideoLink;

  /**
   * Holds a binding object rather than a view: bind wraps the view found under
   * post_intro_description_layout_lock by calling AucMainpostLockLayoutBinding.bind on it.
   */
  @NonNull
  public final AucMainpostLockLayoutBinding postIntroDescriptionLayoutLock;

  @NonNull
  public final RadioButton rbPostIntroConditionNew;

  @NonNull
  public final RadioButton rbPostIntroConditionSecondHand;

  @NonNull
  public final RadioGroup rgPostIntroCondition;

  @NonNull
  public final ScrollView svPostIntro;

  @NonNull
  public final TextView tvPostIntroCondition;

  @NonNull
  public final TextView tvPostIntroDescription;

  @NonNull
  public final TextView tvPostIntroDescriptionCounter;

  @NonNull
  public final TextView tvPostIntroHashtag;

  @NonNull
  public final TextView tvPostIntroTitle;

  @NonNull
  public final TextView tvPostIntroTitleCounter;

  /**
   * Private, so instances come only from bind, after each argument has been checked to be
   * non-null.
   */
  private AucPostIntroBinding(@NonNull View rootView, @NonNull EditText etPostIntroDescription,
      @NonNull HashtagEditText etPostIntroHashtag, @NonNull EditText etPostIntroTitle,
      @NonNull EditText etPostIntroVideoLink,
      @NonNull FrameLayout layoutPostIntroDescription,
      @NonNull LinearLayout layoutPostIntroHashtag, @NonNull LinearLayout layoutPostIntroTitle,
      @NonNull LinearLayout layoutPostIntroVideoLink,
      @NonNull AucMainpostLockLayoutBinding postIntroDescriptionLayoutLock,
      @NonNull RadioButton rbPostIntroConditionNew,
      @NonNull RadioButton rbPostIntroConditionSecondHand, @NonNull RadioGroup rgPostIntroCondition,
      @NonNull ScrollView svPostIntro, @NonNull TextView tvPostIntroCondition,
      @NonNull TextView tvPostIntroDescription, @NonNull TextView tvPostIntroDescriptionCounter,
      @NonNull TextView tvPostIntroHashtag, @NonNull TextView tvPostIntroTitle,
      @NonNull TextView tvPostIntroTitleCounter) {
    this.rootView = rootView;
    this.etPostIntroDescription = etPostIntroDescription;
    this.etPostIntroHashtag = etPostIntroHashtag;
    this.etPostIntroTitle = etPostIntroTitle;
    this.etPostIntroVideoLink = etPostIntroVideoLink;
    this.layoutPostIntroDescription = layoutPostIntroDescription;
    this.layoutPostIntroHashtag = layoutPostIntroHashtag;
    this.layoutPostIntroTitle = layoutPostIntroTitle;
    this.layoutPostIntroVideoLink = layoutPostIntroVideoLink;
    this.postIntroDescriptionLayoutLock = postIntroDescriptionLayoutLock;
    this.rbPostIntroConditionNew = rbPostIntroConditionNew;
    this.rbPostIntroConditionSecondHand = rbPostIntroConditionSecondHand;
    this.rgPostIntroCondition = rgPostIntroCondition;
    this.svPostIntro = svPostIntro;
    this.tvPostIntroCondition = tvPostIntroCondition;
    this.tvPostIntroDescription = tvPostIntroDescription;
    this.tvPostIntroDescriptionCounter = tvPostIntroDescriptionCounter;
    this.tvPostIntroHashtag = tvPostIntroHashtag;
    this.tvPostIntroTitle = tvPostIntroTitle;
    this.tvPostIntroTitleCounter = tvPostIntroTitleCounter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload, because the parent is required: it becomes the root.
   */
  @NonNull
  public static AucPostIntroBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is parent, before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater adds the inflated views to parent at
    // once, so the return value is not needed.
    inflater.inflate(R.layout.auc_post_intro, parent);
    // bind then searches parent and all its descendants, including any children parent held before
    // inflation.
    return bind(parent);
  }

  @NonNull
  public static AucPostIntroBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves the id of the view that
    // was missing. For example, if the four edit texts are found but layout_post_intro_description
    // is absent, the message names layout_post_intro_description and no later view is searched.
    missingId: {
      id = R.id.et_post_intro_description;
      EditText etPostIntroDescription = rootView.findViewById(id);
      if (etPostIntroDescription == null) {
        break missingId;
      }

      id = R.id.et_post_intro_hashtag;
      // findViewById is generic, so a view of an incompatible type under this id throws
      // ClassCastException on assignment rather than reaching the missing-view path.
      HashtagEditText etPostIntroHashtag = rootView.findViewById(id);
      if (etPostIntroHashtag == null) {
        break missingId;
      }

      id = R.id.et_post_intro_title;
      EditText etPostIntroTitle = rootView.findViewById(id);
      if (etPostIntroTitle == null) {
        break missingId;
      }

      id = R.id.et_post_intro_video_link;
      EditText etPostIntroVideoLink = rootView.findViewById(id);
      if (etPostIntroVideoLink == null) {
        break missingId;
      }

      id = R.id.layout_post_intro_description;
      FrameLayout layoutPostIntroDescription = rootView.findViewById(id);
      if (layoutPostIntroDescription == null) {
        break missingId;
      }

      id = R.id.layout_post_intro_hashtag;
      LinearLayout layoutPostIntroHashtag = rootView.findViewById(id);
      if (layoutPostIntroHashtag == null) {
        break missingId;
      }

      id = R.id.layout_post_intro_title;
      LinearLayout layoutPostIntroTitle = rootView.findViewById(id);
      if (layoutPostIntroTitle == null) {
        break missingId;
      }

      id = R.id.layout_post_intro_video_link;
      LinearLayout layoutPostIntroVideoLink = rootView.findViewById(id);
      if (layoutPostIntroVideoLink == null) {
        break missingId;
      }

      id = R.id.post_intro_description_layout_lock;
      // Looked up as a plain View because it is handed to another binding's bind instead of being
      // stored directly.
      View postIntroDescriptionLayoutLock = rootView.findViewById(id);
      if (postIntroDescriptionLayoutLock == null) {
        break missingId;
      }
      // Any check the nested bind makes happens inside that call, so a failure there propagates
      // from it and is not reported through this method's missing-view message.
      AucMainpostLockLayoutBinding binding_postIntroDescriptionLayoutLock = AucMainpostLockLayoutBinding.bind(postIntroDescriptionLayoutLock);

      id = R.id.rb_post_intro_condition_new;
      RadioButton rbPostIntroConditionNew = rootView.findViewById(id);
      if (rbPostIntroConditionNew == null) {
        break missingId;
      }

      id = R.id.rb_post_intro_condition_second_hand;
      RadioButton rbPostIntroConditionSecondHand = rootView.findViewById(id);
      if (rbPostIntroConditionSecondHand == null) {
        break missingId;
      }

      id = R.id.rg_post_intro_condition;
      RadioGroup rgPostIntroCondition = rootView.findViewById(id);
      if (rgPostIntroCondition == null) {
        break missingId;
      }

      id = R.id.sv_post_intro;
      ScrollView svPostIntro = rootView.findViewById(id);
      if (svPostIntro == null) {
        break missingId;
      }

      id = R.id.tv_post_intro_condition;
      TextView tvPostIntroCondition = rootView.findViewById(id);
      if (tvPostIntroCondition == null) {
        break missingId;
      }

      id = R.id.tv_post_intro_description;
      TextView tvPostIntroDescription = rootView.findViewById(id);
      if (tvPostIntroDescription == null) {
        break missingId;
      }

      id = R.id.tv_post_intro_description_counter;
      TextView tvPostIntroDescriptionCounter = rootView.findViewById(id);
      if (tvPostIntroDescriptionCounter == null) {
        break missingId;
      }

      id = R.id.tv_post_intro_hashtag;
      TextView tvPostIntroHashtag = rootView.findViewById(id);
      if (tvPostIntroHashtag == null) {
        break missingId;
      }

      id = R.id.tv_post_intro_title;
      TextView tvPostIntroTitle = rootView.findViewById(id);
      if (tvPostIntroTitle == null) {
        break missingId;
      }

      id = R.id.tv_post_intro_title_counter;
      TextView tvPostIntroTitleCounter = rootView.findViewById(id);
      if (tvPostIntroTitleCounter == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which pairs each value with its field
      // by position. Reordering either side would silently swap views of the same type, such as
      // the TextViews.
      return new AucPostIntroBinding(rootView, etPostIntroDescription, etPostIntroHashtag,
          etPostIntroTitle, etPostIntroVideoLink, layoutPostIntroDescription,
          layoutPostIntroHashtag, layoutPostIntroTitle, layoutPostIntroVideoLink,
          binding_postIntroDescriptionLayoutLock, rbPostIntroConditionNew,
          rbPostIntroConditionSecondHand, rgPostIntroCondition, svPostIntro, tvPostIntroCondition,
          tvPostIntroDescription, tvPostIntroDescriptionCounter, tvPostIntroHashtag,
          tvPostIntroTitle, tvPostIntroTitleCounter);
    }
    // Reached only through a break, so at this point id is the id of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
