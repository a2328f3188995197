/*
 * Binds the sto_item_store_trending_topic_layout layout, whose views go directly into a caller's
 * parent. inflate attaches them there and binds the parent, so getRoot returns that parent. bind
 * looks up divider, title and topic_list in order and fails on the first one missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemStoreTrendingTopicLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView topicList;

  private StoItemStoreTrendingTopicLayoutBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull TextView title, @NonNull RecyclerView topicList) {
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
    this.topicList = topicList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemStoreTrendingTopicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches to parent, so the inflated views sit inside parent and the
    // lookup below must search parent.
    inflater.inflate(R.layout.sto_item_store_trending_topic_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static StoItemStoreTrendingTopicLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topic_list;
      RecyclerView topicList = rootView.findViewById(id);
      if (topicList == null) {
        break missingId;
      }

      // No cast is needed because the root is whatever parent was given, kept as a plain View.
      return new StoItemStoreTrendingTopicLayoutBinding(rootView, divider, title, topicList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
