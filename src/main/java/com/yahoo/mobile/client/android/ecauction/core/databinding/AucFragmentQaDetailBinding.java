/*
 * Binds a detail layout whose FrameLayout root holds a header with a title and cancel image, a
 * gesture container, two RecyclerViews, a reply area with an EditText and upload layout, and two
 * included sub-layouts. The inflate overloads inflate the layout and pass its root to bind, which
 * finds each child by ID in a fixed order. The two included views are not stored as plain views.
 * Each is handed to its own binding class's bind, and the resulting binding object is kept
 * instead. The binding is built only after every lookup has succeeded.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.FooterShadowView;
import com.yahoo.mobile.client.android.ecauction.ui.UploadImageLayout;

public final class AucFragmentQaDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind also stores this same view as layoutAnimation.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView cancelImg;

  @NonNull
  public final EditText etReply;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RelativeLayout gestureContainer;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View gestureSlide;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final FrameLayout imagePreviewLayout;

  @NonNull
  public final ImageView ivAppendPicture;

  @NonNull
  public final FrameLayout layoutAnimation;

  @NonNull
  public final LinearLayout layoutReply;

  @NonNull
  public final UploadImageLayout layoutUploadImage;

  /**
   * Holds a nested binding rather than a view. The binding is built in bind from the view found
   * under R.id.loader_qa_detail.
   */
  @NonNull
  public final AucLoadingDefaultBinding loaderQaDetail;

  @NonNull
  public final RecyclerView qaItempageContentLv;

  @NonNull
  public final RecyclerView rvSuggestionQa;

  @NonNull
  public final FooterShadowView shadowListingQnaDetail;

  @NonNull
  public final TextView title;

  /**
   * Also a nested binding, built from the view found under R.id.view_chat_guide.
   */
  @NonNull
  public final AucGuideViewBinding viewChatGuide;

  private AucFragmentQaDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView btnConfirm,
      @NonNull ImageView cancelImg, @NonNull EditText etReply, @NonNull LinearLayout footer,
      @NonNull RelativeLayout gestureContainer, @NonNull View gestureSlide,
      @NonNull LinearLayout header, @NonNull FrameLayout imagePreviewLayout,
      @NonNull ImageView ivAppendPicture, @NonNull FrameLayout layoutAnimation,
      @NonNull LinearLayout layoutReply, @NonNull UploadImageLayout layoutUploadImage,
      @NonNull AucLoadingDefaultBinding loaderQaDetail, @NonNull RecyclerView qaItempageContentLv,
      @NonNull RecyclerView rvSuggestionQa, @NonNull FooterShadowView shadowListingQnaDetail,
      @NonNull TextView title, @NonNull AucGuideViewBinding viewChatGuide) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cancelImg = cancelImg;
    this.etReply = etReply;
    this.footer = footer;
    this.gestureContainer = gestureContainer;
    this.gestureSlide = gestureSlide;
    this.header = header;
    this.imagePreviewLayout = imagePreviewLayout;
    this.ivAppendPicture = ivAppendPicture;
    this.layoutAnimation = layoutAnimation;
    this.layoutReply = layoutReply;
    this.layoutUploadImage = layoutUploadImage;
    this.loaderQaDetail = loaderQaDetail;
    this.qaItempageContentLv = qaItempageContentLv;
    this.rvSuggestionQa = rvSuggestionQa;
    this.shadowListingQnaDetail = shadowListingQnaDetail;
    this.title = title;
    this.viewChatGuide = viewChatGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentQaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentQaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, and attaching is done below. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_qa_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentQaDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cancel_img;
      ImageView cancelImg = rootView.findViewById(id);
      if (cancelImg == null) {
        break missingId;
      }

      id = R.id.et_reply;
      EditText etReply = rootView.findViewById(id);
      if (etReply == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.gesture_container;
      RelativeLayout gestureContainer = rootView.findViewById(id);
      if (gestureContainer == null) {
        break missingId;
      }

      id = R.id.gesture_slide;
      View gestureSlide = rootView.findViewById(id);
      if (gestureSlide == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image_preview_layout;
      FrameLayout imagePreviewLayout = rootView.findViewById(id);
      if (imagePreviewLayout == null) {
        break missingId;
      }

      id = R.id.iv_append_picture;
      ImageView ivAppendPicture = rootView.findViewById(id);
      if (ivAppendPicture == null) {
        break missingId;
      }

      // This is the root itself, cast rather than looked up. A root that is not a FrameLayout
      // throws ClassCastException here, after nine lookups have passed.
      FrameLayout layoutAnimation = (FrameLayout) rootView;

      id = R.id.layout_reply;
      LinearLayout layoutReply = rootView.findViewById(id);
      if (layoutReply == null) {
        break missingId;
      }

      id = R.id.layout_upload_image;
      UploadImageLayout layoutUploadImage = rootView.findViewById(id);
      if (layoutUploadImage == null) {
        break missingId;
      }

      id = R.id.loader_qa_detail;
      // Looked up as a plain View because only its presence is checked here. Typed access comes
      // from the nested binding created next.
      View loaderQaDetail = rootView.findViewById(id);
      if (loaderQaDetail == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind leaves this method unchanged. The missingId
      // block only handles the breaks, not exceptions.
      AucLoadingDefaultBinding binding_loaderQaDetail = AucLoadingDefaultBinding.bind(loaderQaDetail);

      id = R.id.qa_itempage_content_lv;
      RecyclerView qaItempageContentLv = rootView.findViewById(id);
      if (qaItempageContentLv == null) {
        break missingId;
      }

      id = R.id.rv_suggestion_qa;
      RecyclerView rvSuggestionQa = rootView.findViewById(id);
      if (rvSuggestionQa == null) {
        break missingId;
      }

      id = R.id.shadow_listing_qna_detail;
      FooterShadowView shadowListingQnaDetail = rootView.findViewById(id);
      if (shadowListingQnaDetail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_chat_guide;
      View viewChatGuide = rootView.findViewById(id);
      if (viewChatGuide == null) {
        break missingId;
      }
      // Same pattern as the loader: the included view is replaced by its binding, so callers reach
      // the included layout through that binding object.
      AucGuideViewBinding binding_viewChatGuide = AucGuideViewBinding.bind(viewChatGuide);

      // The loader and guide arguments are the nested bindings, not the raw views found above, so
      // the raw View locals are not kept.
      return new AucFragmentQaDetailBinding((FrameLayout) rootView, btnConfirm, cancelImg, etReply,
          footer, gestureContainer, gestureSlide, header, imagePreviewLayout, ivAppendPicture,
          layoutAnimation, layoutReply, layoutUploadImage, binding_loaderQaDetail, qaItempageContentLv,
          rvSuggestionQa, shadowListingQnaDetail, title, binding_viewChatGuide);
    }
    // id holds the first failed lookup. For example, if everything through iv_append_picture was
    // found but layout_reply was not, the message names R.id.layout_reply.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
