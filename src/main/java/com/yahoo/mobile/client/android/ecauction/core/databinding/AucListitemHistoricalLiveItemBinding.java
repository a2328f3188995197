/*
 * Binds the auc_listitem_historical_live_item layout, a ConstraintLayout root holding seven
 * required descendant views. bind looks each one up by ID in a fixed order and stores them in
 * public final fields, so callers read them directly instead of calling findViewById. inflate
 * creates the tree, optionally adds it to a parent, and then calls bind, which throws if any
 * required view is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemHistoricalLiveItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLiveIcon;

  /**
   * Typed as UriImageView, so the layout element with this ID must be of that class, or the
   * implicit cast on lookup throws ClassCastException.
   */
  @NonNull
  public final UriImageView ivLiveImage;

  @NonNull
  public final ImageView ivVideoIndicator;

  @NonNull
  public final TextView tvLiveEventDatetime;

  @NonNull
  public final TextView tvLiveEventLikeCounts;

  @NonNull
  public final TextView tvLiveEventTitle;

  @NonNull
  public final TextView tvLiveEventViewCounts;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so every field
   * stays non-null for the life of the binding.
   */
  private AucListitemHistoricalLiveItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLiveIcon, @NonNull UriImageView ivLiveImage, @NonNull ImageView ivVideoIndicator, @NonNull TextView tvLiveEventDatetime, @NonNull TextView tvLiveEventLikeCounts, @NonNull TextView tvLiveEventTitle, @NonNull TextView tvLiveEventViewCounts) {
    this.rootView = rootView;
    this.ivLiveIcon = ivLiveIcon;
    this.ivLiveImage = ivLiveImage;
    this.ivVideoIndicator = ivVideoIndicator;
    this.tvLiveEventDatetime = tvLiveEventDatetime;
    this.tvLiveEventLikeCounts = tvLiveEventLikeCounts;
    this.tvLiveEventTitle = tvLiveEventTitle;
    this.tvLiveEventViewCounts = tvLiveEventViewCounts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemHistoricalLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemHistoricalLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_listitem_historical_live_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemHistoricalLiveItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is set before each findViewById so that, after a
    // break, it names the first view that was not found.
    int id;
    // Labeled block: any failed lookup breaks past the return to the error path below, while
    // completing every lookup returns the binding from inside the block.
    missingId: {
      id = R.id.iv_live_icon;
      ImageView ivLiveIcon = rootView.findViewById(id);
      if (ivLiveIcon == null) {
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

      return new AucListitemHistoricalLiveItemBinding((ConstraintLayout) rootView, ivLiveIcon, ivLiveImage, ivVideoIndicator, tvLiveEventDatetime, tvLiveEventLikeCounts, tvLiveEventTitle, tvLiveEventViewCounts);
    }
    // Turns the numeric ID into its full resource name. For example, if only tv_live_event_title
    // is missing, the first five lookups pass, id still holds R.id.tv_live_event_title, and the
    // message ends with that ID's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
