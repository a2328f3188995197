/*
 * Binds the views of the auc_listitem_view_also_view layout into one holder rooted at a CardView:
 * a like button, an image, a tag, and like-count, price and title texts. Both inflate overloads
 * end in bind, and callers can also pass an already inflated root to bind directly. bind resolves
 * every child once, so the public fields need no further lookups. A missing child fails the whole
 * bind instead of leaving a null field.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.auction.ui.ScaleAnimSelectorImageView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.mango.Tag;

public final class AucListitemViewAlsoViewBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot hands callers the card without a cast; bind sets it by casting
   * the root it was given.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ScaleAnimSelectorImageView btnLike;

  @NonNull
  public final ECSuperImageView ivImage;

  @NonNull
  public final Tag tagType;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  private AucListitemViewAlsoViewBinding(@NonNull CardView rootView,
      @NonNull ScaleAnimSelectorImageView btnLike, @NonNull ECSuperImageView ivImage,
      @NonNull Tag tagType, @NonNull TextView tvLikeCount, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.ivImage = ivImage;
    this.tagType = tagType;
    this.tvLikeCount = tvLikeCount;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemViewAlsoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout_ attributes on the root element, so the
    // caller must size or attach the card later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemViewAlsoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so parent only supplies layout params
    // here. The explicit addView below does the attaching, and root stays the card rather than
    // becoming the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.auc_listitem_view_also_view, parent, false);
    // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemViewAlsoViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // break missingId leaves the block with id still holding the ID that failed. For example, if
    // btn_like resolves but iv_image does not, id is R.id.iv_image when control reaches the throw.
    missingId: {
      id = R.id.btn_like;
      ScaleAnimSelectorImageView btnLike = rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ECSuperImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tag_type;
      Tag tagType = rootView.findViewById(id);
      if (tagType == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = rootView.findViewById(id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a root that is not a CardView fails
      // with ClassCastException rather than the missing-view message.
      return new AucListitemViewAlsoViewBinding((CardView) rootView, btnLike, ivImage, tagType,
          tvLikeCount, tvPrice, tvTitle);
    }
    // getResourceName returns the package:type/entry form, so a missing image gives a message
    // ending in <package>:id/iv_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
