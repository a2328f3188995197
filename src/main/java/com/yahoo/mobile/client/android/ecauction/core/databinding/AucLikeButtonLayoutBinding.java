/*
 * Binds the auc_like_button_layout views, which are inflated straight into a parent the caller
 * supplies rather than kept under a root of their own. inflate requires that parent, has the
 * inflater add the layout to it, then calls bind on the parent itself. The parent thus becomes the
 * binding's root, and getRoot returns it. bind looks up seven ImageViews and one TextView beneath
 * the view it is given and builds an instance only when all eight are found.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

import java.util.Objects;

public final class AucLikeButtonLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View and stored without a cast, since it is the parent passed to inflate or
   * whatever view bind received, not a fixed layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivLikeButtonColorThumb;

  @NonNull
  public final ImageView ivLikeButtonFeedback;

  @NonNull
  public final ImageView ivLikeButtonThumb;

  @NonNull
  public final ImageView ivLikeButtonWhiteStar1;

  @NonNull
  public final ImageView ivLikeButtonWhiteStar2;

  @NonNull
  public final ImageView ivLikeButtonYellowStar1;

  @NonNull
  public final ImageView ivLikeButtonYellowStar2;

  @NonNull
  public final TextView tvLikeButtonCount;

  private AucLikeButtonLayoutBinding(@NonNull View rootView,
      @NonNull ImageView ivLikeButtonColorThumb, @NonNull ImageView ivLikeButtonFeedback,
      @NonNull ImageView ivLikeButtonThumb, @NonNull ImageView ivLikeButtonWhiteStar1,
      @NonNull ImageView ivLikeButtonWhiteStar2, @NonNull ImageView ivLikeButtonYellowStar1,
      @NonNull ImageView ivLikeButtonYellowStar2, @NonNull TextView tvLikeButtonCount) {
    this.rootView = rootView;
    this.ivLikeButtonColorThumb = ivLikeButtonColorThumb;
    this.ivLikeButtonFeedback = ivLikeButtonFeedback;
    this.ivLikeButtonThumb = ivLikeButtonThumb;
    this.ivLikeButtonWhiteStar1 = ivLikeButtonWhiteStar1;
    this.ivLikeButtonWhiteStar2 = ivLikeButtonWhiteStar2;
    this.ivLikeButtonYellowStar1 = ivLikeButtonYellowStar1;
    this.ivLikeButtonYellowStar2 = ivLikeButtonYellowStar2;
    this.tvLikeButtonCount = tvLikeButtonCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless or non-attaching overload: these views can only be created inside an
   * existing ViewGroup.
   */
  @NonNull
  public static AucLikeButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast, before anything is inflated, with a NullPointerException whose message is
    // parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent whenever parent is non-null, so the new views
    // are in the parent's hierarchy before bind runs.
    inflater.inflate(R.layout.auc_like_button_layout, parent);
    // Binding the parent rather than the inflater's return value means every lookup searches the
    // whole parent, including any children it already had. findViewById returns the first match,
    // so each of the eight ids must lead to the intended view within the whole parent.
    return bind(parent);
  }

  @NonNull
  public static AucLikeButtonLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Eight ids are checked in field order, and the first one found absent is the one reported.
    missingId: {
      id = R.id.iv_like_button_color_thumb;
      ImageView ivLikeButtonColorThumb = rootView.findViewById(id);
      if (ivLikeButtonColorThumb == null) {
        break missingId;
      }

      id = R.id.iv_like_button_feedback;
      ImageView ivLikeButtonFeedback = rootView.findViewById(id);
      if (ivLikeButtonFeedback == null) {
        break missingId;
      }

      id = R.id.iv_like_button_thumb;
      ImageView ivLikeButtonThumb = rootView.findViewById(id);
      if (ivLikeButtonThumb == null) {
        break missingId;
      }

      id = R.id.iv_like_button_white_star_1;
      ImageView ivLikeButtonWhiteStar1 = rootView.findViewById(id);
      if (ivLikeButtonWhiteStar1 == null) {
        break missingId;
      }

      id = R.id.iv_like_button_white_star_2;
      ImageView ivLikeButtonWhiteStar2 = rootView.findViewById(id);
      if (ivLikeButtonWhiteStar2 == null) {
        break missingId;
      }

      id = R.id.iv_like_button_yellow_star_1;
      ImageView ivLikeButtonYellowStar1 = rootView.findViewById(id);
      if (ivLikeButtonYellowStar1 == null) {
        break missingId;
      }

      id = R.id.iv_like_button_yellow_star_2;
      ImageView ivLikeButtonYellowStar2 = rootView.findViewById(id);
      if (ivLikeButtonYellowStar2 == null) {
        break missingId;
      }

      id = R.id.tv_like_button_count;
      TextView tvLikeButtonCount = rootView.findViewById(id);
      if (tvLikeButtonCount == null) {
        break missingId;
      }

      // rootView is passed through uncast, so a root of any View type is accepted.
      return new AucLikeButtonLayoutBinding(rootView, ivLikeButtonColorThumb, ivLikeButtonFeedback,
          ivLikeButtonThumb, ivLikeButtonWhiteStar1, ivLikeButtonWhiteStar2, ivLikeButtonYellowStar1,
          ivLikeButtonYellowStar2, tvLikeButtonCount);
    }
    // Example: if the three thumb images and iv_like_button_white_star_1 are present but
    // iv_like_button_white_star_2 is missing, the fifth lookup breaks out, and the message names
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
