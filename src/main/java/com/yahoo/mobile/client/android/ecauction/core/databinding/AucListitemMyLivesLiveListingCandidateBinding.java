/*
 * Holds typed references to the views of the live-listing candidate list item, whose root is a
 * CardView. Both inflate overloads create the layout and pass its root to bind. A caller can also
 * call bind directly on a view that is already inflated. bind looks up eight child views by ID in
 * a fixed order and builds the instance only when all are found. All references are final and set
 * once in the constructor, so the binding keeps no other state.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.BadgeView;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.CircleStamp;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class AucListitemMyLivesLiveListingCandidateBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot, which returns it typed as
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final CircleStamp circleStampStatus;

  @NonNull
  public final UriImageView ivItemImage;

  @NonNull
  public final BadgeView numberBadge;

  @NonNull
  public final Tag tagType;

  @NonNull
  public final TextView tvItemPrice;

  @NonNull
  public final TextView tvItemStoreName;

  @NonNull
  public final TextView tvItemTitle;

  private AucListitemMyLivesLiveListingCandidateBinding(@NonNull CardView rootView,
      @NonNull ImageButton btnDelete, @NonNull CircleStamp circleStampStatus,
      @NonNull UriImageView ivItemImage, @NonNull BadgeView numberBadge, @NonNull Tag tagType,
      @NonNull TextView tvItemPrice, @NonNull TextView tvItemStoreName,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.circleStampStatus = circleStampStatus;
    this.ivItemImage = ivItemImage;
    this.numberBadge = numberBadge;
    this.tagType = tagType;
    this.tvItemPrice = tvItemPrice;
    this.tvItemStoreName = tvItemStoreName;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemMyLivesLiveListingCandidateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemMyLivesLiveListingCandidateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout parameters while the
    // adding is left to the explicit call below. Because of this, attachToParent true needs a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.auc_listitem_my_lives_live_listing_candidate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Fresh inflation and direct binding share the same lookup and failure path.
    return bind(root);
  }

  @NonNull
  public static AucListitemMyLivesLiveListingCandidateBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_delete;
      // findViewById searches rootView and its descendants. The first null result leaves the
      // labeled block with id still holding the ID that failed.
      ImageButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.circle_stamp_status;
      CircleStamp circleStampStatus = rootView.findViewById(id);
      if (circleStampStatus == null) {
        break missingId;
      }

      id = R.id.iv_item_image;
      UriImageView ivItemImage = rootView.findViewById(id);
      if (ivItemImage == null) {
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

      id = R.id.tv_item_price;
      TextView tvItemPrice = rootView.findViewById(id);
      if (tvItemPrice == null) {
        break missingId;
      }

      id = R.id.tv_item_store_name;
      TextView tvItemStoreName = rootView.findViewById(id);
      if (tvItemStoreName == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = rootView.findViewById(id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws a ClassCastException if the
      // root is not a CardView.
      return new AucListitemMyLivesLiveListingCandidateBinding((CardView) rootView, btnDelete,
          circleStampStatus, ivItemImage, numberBadge, tagType, tvItemPrice, tvItemStoreName,
          tvItemTitle);
    }
    // Example: if btn_delete is found but circle_stamp_status is not, id equals
    // R.id.circle_stamp_status here, so the message names that entry. The remaining six lookups
    // are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException that carries the resource name, never as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
