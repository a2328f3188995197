/*
 * Binds the trending hot keywords module: a LinearLayout root holding an image, guidelines, a
 * ConstraintLayout, a RecyclerView and several text views. bind resolves eleven child IDs in a
 * fixed order and fails at the first absent one, while the root itself fills
 * landingPageTrendingHotKeywords with no lookup. Every field is final and set once in the private
 * constructor, so callers read the views through the holder for as long as the view tree is in
 * use.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageTrendingHotKeywordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UriImageView backgroundImage;

  /**
   * Guidelines are zero-size positioning helpers of ConstraintLayout, yet bind still requires one
   * under this ID.
   */
  @NonNull
  public final Guideline centerVerticalGuideline;

  @NonNull
  public final ConstraintLayout clTopKeyword;

  @NonNull
  public final Guideline guideline;

  /**
   * Same object as rootView, but exposed as a public field.
   */
  @NonNull
  public final LinearLayout landingPageTrendingHotKeywords;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBloodyHotIcon;

  @NonNull
  public final TextView tvKeyword;

  @NonNull
  public final TextView tvModuleTitle;

  @NonNull
  public final TextView tvTimeline;

  @NonNull
  public final TextView tvTopLabel;

  @NonNull
  public final TextView tvTopPosition;

  /**
   * The constructor only stores references. All checks happen in bind, its only caller.
   */
  private AucLandingPageTrendingHotKeywordsBinding(@NonNull LinearLayout rootView,
      @NonNull UriImageView backgroundImage, @NonNull Guideline centerVerticalGuideline,
      @NonNull ConstraintLayout clTopKeyword, @NonNull Guideline guideline,
      @NonNull LinearLayout landingPageTrendingHotKeywords, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvBloodyHotIcon, @NonNull TextView tvKeyword,
      @NonNull TextView tvModuleTitle, @NonNull TextView tvTimeline, @NonNull TextView tvTopLabel,
      @NonNull TextView tvTopPosition) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.centerVerticalGuideline = centerVerticalGuideline;
    this.clTopKeyword = clTopKeyword;
    this.guideline = guideline;
    this.landingPageTrendingHotKeywords = landingPageTrendingHotKeywords;
    this.recyclerView = recyclerView;
    this.tvBloodyHotIcon = tvBloodyHotIcon;
    this.tvKeyword = tvKeyword;
    this.tvModuleTitle = tvModuleTitle;
    this.tvTimeline = tvTimeline;
    this.tvTopLabel = tvTopLabel;
    this.tvTopPosition = tvTopPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageTrendingHotKeywordsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageTrendingHotKeywordsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and parent null, addView throws NullPointerException after the view
    // has already been inflated.
    View root = inflater.inflate(R.layout.auc_landing_page_trending_hot_keywords, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageTrendingHotKeywordsBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which ID is reported when several are missing. Example: if
    // guideline and tv_keyword are both absent, the break happens at guideline, so only that name
    // appears in the exception.
    missingId: {
      id = R.id.background_image;
      UriImageView backgroundImage = (UriImageView) rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.center_vertical_guideline;
      Guideline centerVerticalGuideline = (Guideline) rootView.findViewById(id);
      if (centerVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.cl_top_keyword;
      ConstraintLayout clTopKeyword = (ConstraintLayout) rootView.findViewById(id);
      if (clTopKeyword == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // Assigned between lookups without a check because it is rootView itself, so its place in
      // the sequence does not affect error reporting.
      LinearLayout landingPageTrendingHotKeywords = (LinearLayout) rootView;

      id = R.id.recycler_view;
      // If this ID belongs to another view type, the cast throws ClassCastException rather than
      // the missing-view exception.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_bloody_hot_icon;
      TextView tvBloodyHotIcon = (TextView) rootView.findViewById(id);
      if (tvBloodyHotIcon == null) {
        break missingId;
      }

      id = R.id.tv_keyword;
      TextView tvKeyword = (TextView) rootView.findViewById(id);
      if (tvKeyword == null) {
        break missingId;
      }

      id = R.id.tv_module_title;
      TextView tvModuleTitle = (TextView) rootView.findViewById(id);
      if (tvModuleTitle == null) {
        break missingId;
      }

      id = R.id.tv_timeline;
      TextView tvTimeline = (TextView) rootView.findViewById(id);
      if (tvTimeline == null) {
        break missingId;
      }

      id = R.id.tv_top_label;
      TextView tvTopLabel = (TextView) rootView.findViewById(id);
      if (tvTopLabel == null) {
        break missingId;
      }

      id = R.id.tv_top_position;
      TextView tvTopPosition = (TextView) rootView.findViewById(id);
      if (tvTopPosition == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null, so every field of the new holder
      // is set.
      return new AucLandingPageTrendingHotKeywordsBinding((LinearLayout) rootView, backgroundImage,
          centerVerticalGuideline, clTopKeyword, guideline, landingPageTrendingHotKeywords,
          recyclerView, tvBloodyHotIcon, tvKeyword, tvModuleTitle, tvTimeline, tvTopLabel,
          tvTopPosition);
    }
    // id still holds the last ID assigned before the break, which names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
