/*
 * Binds the auc_live_post_live_stream_item layout, rooted at a CardView, to eight typed child
 * references. inflate creates the view tree and calls bind. bind resolves each child by ID in
 * field order, leaves the labeled block at the first null, and throws with that ID's resource
 * name. Only a fully resolved set of views produces an instance, whose fields are final and
 * non-null.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.BadgeView;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.CircleStamp;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class AucLivePostLiveStreamItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleStamp circleStampStatus;

  /**
   * A ConstraintLayout Group is itself a View in the tree, so findViewById finds it by its ID like
   * any other child.
   */
  @NonNull
  public final Group groupLiveStreamInfo;

  @NonNull
  public final UriImageView ivImage;

  @NonNull
  public final BadgeView numberBadge;

  @NonNull
  public final Tag tagType;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes the CardView root along with the resolved
   * children.
   */
  private AucLivePostLiveStreamItemBinding(@NonNull CardView rootView,
      @NonNull CircleStamp circleStampStatus, @NonNull Group groupLiveStreamInfo,
      @NonNull UriImageView ivImage, @NonNull BadgeView numberBadge, @NonNull Tag tagType,
      @NonNull TextView tvPrice, @NonNull TextView tvStoreName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.circleStampStatus = circleStampStatus;
    this.groupLiveStreamInfo = groupLiveStreamInfo;
    this.ivImage = ivImage;
    this.numberBadge = numberBadge;
    this.tagType = tagType;
    this.tvPrice = tvPrice;
    this.tvStoreName = tvStoreName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLivePostLiveStreamItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attachment, so the caller must add
    // getRoot() to a container if one is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLivePostLiveStreamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated CardView that bind casts. With true, the
    // inflater would return the parent instead.
    View root = inflater.inflate(R.layout.auc_live_post_live_stream_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLivePostLiveStreamItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides only which ID the error names. For example, if both tv_price and
    // tv_title are missing, the message names tv_price because it is checked first.
    missingId: {
      id = R.id.circle_stamp_status;
      CircleStamp circleStampStatus = rootView.findViewById(id);
      if (circleStampStatus == null) {
        break missingId;
      }
      id = R.id.group_live_stream_info;
      Group groupLiveStreamInfo = rootView.findViewById(id);
      if (groupLiveStreamInfo == null) {
        break missingId;
      }
      id = R.id.iv_image;
      UriImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }
      id = R.id.number_badge;
      BadgeView numberBadge = rootView.findViewById(id);
      if (numberBadge == null) {
        break missingId;
      }
      id = R.id.tag_type;
      Tag tagType = rootView.findViewById(id);
      if (tagType == null) {
        break missingId;
      }
      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }
      id = R.id.tv_store_name;
      TextView tvStoreName = rootView.findViewById(id);
      if (tvStoreName == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting only here means a root that has all eight children but is not a CardView fails
      // with ClassCastException, not with the missing-view exception.
      return new AucLivePostLiveStreamItemBinding((CardView) rootView, circleStampStatus,
          groupLiveStreamInfo, ivImage, numberBadge, tagType, tvPrice, tvStoreName, tvTitle);
    }
    // getResourceName turns the int ID into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
