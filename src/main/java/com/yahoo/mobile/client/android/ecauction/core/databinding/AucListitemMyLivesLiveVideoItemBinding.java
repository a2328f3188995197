/*
 * Binds the live-video list item, rooted at a RelativeLayout. It exposes a delete button, a
 * thumbnail, a video indicator, four event text fields, and the root itself as liveVideoItem. Each
 * inflate path ends in bind, which checks seven child IDs in a fixed order and builds the instance
 * only if every one is present. liveVideoItem and getRoot refer to the same view object, so a
 * change made through either affects the same view.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemMyLivesLiveVideoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final UriImageView ivLiveImage;

  @NonNull
  public final ImageView ivVideoIndicator;

  /**
   * Same object as rootView. bind fills it from the root itself, not from an ID lookup.
   */
  @NonNull
  public final RelativeLayout liveVideoItem;

  @NonNull
  public final TextView tvLiveEventDatetime;

  @NonNull
  public final TextView tvLiveEventLikeCounts;

  @NonNull
  public final TextView tvLiveEventTitle;

  @NonNull
  public final TextView tvLiveEventViewCounts;

  private AucListitemMyLivesLiveVideoItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnDelete, @NonNull UriImageView ivLiveImage,
      @NonNull ImageView ivVideoIndicator, @NonNull RelativeLayout liveVideoItem,
      @NonNull TextView tvLiveEventDatetime, @NonNull TextView tvLiveEventLikeCounts,
      @NonNull TextView tvLiveEventTitle, @NonNull TextView tvLiveEventViewCounts) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.ivLiveImage = ivLiveImage;
    this.ivVideoIndicator = ivVideoIndicator;
    this.liveVideoItem = liveVideoItem;
    this.tvLiveEventDatetime = tvLiveEventDatetime;
    this.tvLiveEventLikeCounts = tvLiveEventLikeCounts;
    this.tvLiveEventTitle = tvLiveEventTitle;
    this.tvLiveEventViewCounts = tvLiveEventViewCounts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemMyLivesLiveVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemMyLivesLiveVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout parameters still apply. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.auc_listitem_my_lives_live_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemMyLivesLiveVideoItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_delete;
      // Lookups run in declaration order, and the first null result exits the block with id set to
      // the missing view's ID.
      ImageButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.iv_live_image;
      UriImageView ivLiveImage = rootView.findViewById(id);
      if (ivLiveImage == null) {
        break missingId;
      }

      id = R.id.iv_video_indicator;
      ImageView ivVideoIndicator = rootView.findViewById(id);
      if (ivVideoIndicator == null) {
        break missingId;
      }

      // There is no findViewById and no id update here, because the root is this view. This step
      // can fail only on the cast. Each later lookup sets id before searching, so a later missing
      // view is still reported correctly.
      RelativeLayout liveVideoItem = (RelativeLayout) rootView;

      id = R.id.tv_live_event_datetime;
      TextView tvLiveEventDatetime = rootView.findViewById(id);
      if (tvLiveEventDatetime == null) {
        break missingId;
      }

      id = R.id.tv_live_event_like_counts;
      TextView tvLiveEventLikeCounts = rootView.findViewById(id);
      if (tvLiveEventLikeCounts == null) {
        break missingId;
      }

      id = R.id.tv_live_event_title;
      TextView tvLiveEventTitle = rootView.findViewById(id);
      if (tvLiveEventTitle == null) {
        break missingId;
      }

      id = R.id.tv_live_event_view_counts;
      TextView tvLiveEventViewCounts = rootView.findViewById(id);
      if (tvLiveEventViewCounts == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as liveVideoItem.
      return new AucListitemMyLivesLiveVideoItemBinding((RelativeLayout) rootView, btnDelete,
          ivLiveImage, ivVideoIndicator, liveVideoItem, tvLiveEventDatetime, tvLiveEventLikeCounts,
          tvLiveEventTitle, tvLiveEventViewCounts);
    }
    // Example: if the first three lookups succeed and tv_live_event_datetime is missing, id was
    // last set to R.id.tv_live_event_datetime. That name goes into the message, and the three
    // remaining text lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
