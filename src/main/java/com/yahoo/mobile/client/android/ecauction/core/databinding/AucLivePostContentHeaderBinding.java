/*
 * Binds the auc_live_post_content_header layout to typed view references. inflate builds the view
 * tree from that resource and passes it to bind, which looks up each required child by ID and
 * builds an immutable holder. The LinearLayout root is stored twice, as the private rootView and
 * as the public container field. If any of the ten looked-up children is absent, bind names the
 * first missing ID in lookup order and creates no holder.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.UploadImageLayout;

public final class AucLivePostContentHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same root object here and as container, so the two fields
   * always refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by ID: bind gets it by casting the root view itself. Changing the root element's
   * type in the layout therefore makes bind fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText etCarousel;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivLivePostCategoryIndicator;

  @NonNull
  public final UploadImageLayout layoutCoverPhoto;

  @NonNull
  public final LinearLayout layoutLivePostCategory;

  @NonNull
  public final LinearLayout layoutLivePostTitle;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvLivePostCarouselCounter;

  @NonNull
  public final TextView tvLivePostTitleCounter;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private AucLivePostContentHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull EditText etCarousel, @NonNull EditText etTitle,
      @NonNull ImageView ivLivePostCategoryIndicator, @NonNull UploadImageLayout layoutCoverPhoto,
      @NonNull LinearLayout layoutLivePostCategory, @NonNull LinearLayout layoutLivePostTitle,
      @NonNull TextView tvCategory, @NonNull TextView tvCategoryTitle,
      @NonNull TextView tvLivePostCarouselCounter, @NonNull TextView tvLivePostTitleCounter) {
    this.rootView = rootView;
    this.container = container;
    this.etCarousel = etCarousel;
    this.etTitle = etTitle;
    this.ivLivePostCategoryIndicator = ivLivePostCategoryIndicator;
    this.layoutCoverPhoto = layoutCoverPhoto;
    this.layoutLivePostCategory = layoutLivePostCategory;
    this.layoutLivePostTitle = layoutLivePostTitle;
    this.tvCategory = tvCategory;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvLivePostCarouselCounter = tvLivePostCarouselCounter;
    this.tvLivePostTitleCounter = tvLivePostTitleCounter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLivePostContentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLivePostContentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is always false, so root stays the layout's own LinearLayout, which bind casts, and any
    // attachment is done by hand below.
    View root = inflater.inflate(R.layout.auc_live_post_content_header, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLivePostContentHeaderBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a LinearLayout fails here with
    // ClassCastException rather than with the missing-view error.
    LinearLayout container = (LinearLayout) rootView;
    // Reassigned before every lookup, so after a break it holds the ID whose view was not found.
    // For example, if et_title is absent, id is R.id.et_title when control leaves the block.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. Reaching the return
    // means all ten views were found.
    missingId: {
      id = R.id.et_carousel;
      // findViewById searches the root and all its descendants, so a required view may sit at any
      // depth in the layout.
      EditText etCarousel = rootView.findViewById(id);
      if (etCarousel == null) {
        break missingId;
      }
      id = R.id.et_title;
      EditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }
      id = R.id.iv_live_post_category_indicator;
      ImageView ivLivePostCategoryIndicator = rootView.findViewById(id);
      if (ivLivePostCategoryIndicator == null) {
        break missingId;
      }
      id = R.id.layout_cover_photo;
      UploadImageLayout layoutCoverPhoto = rootView.findViewById(id);
      if (layoutCoverPhoto == null) {
        break missingId;
      }
      id = R.id.layout_live_post_category;
      LinearLayout layoutLivePostCategory = rootView.findViewById(id);
      if (layoutLivePostCategory == null) {
        break missingId;
      }
      id = R.id.layout_live_post_title;
      LinearLayout layoutLivePostTitle = rootView.findViewById(id);
      if (layoutLivePostTitle == null) {
        break missingId;
      }
      id = R.id.tv_category;
      TextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }
      id = R.id.tv_category_title;
      TextView tvCategoryTitle = rootView.findViewById(id);
      if (tvCategoryTitle == null) {
        break missingId;
      }
      id = R.id.tv_live_post_carousel_counter;
      TextView tvLivePostCarouselCounter = rootView.findViewById(id);
      if (tvLivePostCarouselCounter == null) {
        break missingId;
      }
      id = R.id.tv_live_post_title_counter;
      TextView tvLivePostTitleCounter = rootView.findViewById(id);
      if (tvLivePostTitleCounter == null) {
        break missingId;
      }

      return new AucLivePostContentHeaderBinding((LinearLayout) rootView, container, etCarousel,
          etTitle, ivLivePostCategoryIndicator, layoutCoverPhoto, layoutLivePostCategory,
          layoutLivePostTitle, tvCategory, tvCategoryTitle, tvLivePostCarouselCounter,
          tvLivePostTitleCounter);
    }
    // Converts the numeric ID to its full resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
