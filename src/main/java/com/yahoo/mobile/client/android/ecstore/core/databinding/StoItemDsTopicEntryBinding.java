/*
 * Binds the sto_item_ds_topic_entry layout, rooted at a FrameLayout, to its image, the card
 * holding that image, and three text views for price, tag and title. The inflate overloads build
 * the tree and hand it to bind. bind resolves all five children in a fixed order and throws on the
 * first one it cannot find, so a binding it returns never holds a null view.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemDsTopicEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView topicEntryImage;

  @NonNull
  public final CardView topicEntryImageContainer;

  @NonNull
  public final TextView topicEntryPrice;

  @NonNull
  public final TextView topicEntryTag;

  @NonNull
  public final TextView topicEntryTitle;

  private StoItemDsTopicEntryBinding(@NonNull FrameLayout rootView,
      @NonNull ECSuperImageView topicEntryImage, @NonNull CardView topicEntryImageContainer,
      @NonNull TextView topicEntryPrice, @NonNull TextView topicEntryTag,
      @NonNull TextView topicEntryTitle) {
    this.rootView = rootView;
    this.topicEntryImage = topicEntryImage;
    this.topicEntryImageContainer = topicEntryImageContainer;
    this.topicEntryPrice = topicEntryPrice;
    this.topicEntryTag = topicEntryTag;
    this.topicEntryTitle = topicEntryTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemDsTopicEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from. The caller
    // must also add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemDsTopicEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done separately below. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_ds_topic_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemDsTopicEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup. For example, if the image and its container are found
      // but topic_entry_price is not, the block exits with id equal to R.id.topic_entry_price, and
      // the thrown message names that resource.
      id = R.id.topic_entry_image;
      ECSuperImageView topicEntryImage = rootView.findViewById(id);
      if (topicEntryImage == null) {
        break missingId;
      }

      id = R.id.topic_entry_image_container;
      CardView topicEntryImageContainer = rootView.findViewById(id);
      if (topicEntryImageContainer == null) {
        break missingId;
      }

      id = R.id.topic_entry_price;
      TextView topicEntryPrice = rootView.findViewById(id);
      if (topicEntryPrice == null) {
        break missingId;
      }

      id = R.id.topic_entry_tag;
      TextView topicEntryTag = rootView.findViewById(id);
      if (topicEntryTag == null) {
        break missingId;
      }

      id = R.id.topic_entry_title;
      TextView topicEntryTitle = rootView.findViewById(id);
      if (topicEntryTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root passed to bind raises
      // ClassCastException here.
      return new StoItemDsTopicEntryBinding((FrameLayout) rootView, topicEntryImage,
          topicEntryImageContainer, topicEntryPrice, topicEntryTag, topicEntryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
