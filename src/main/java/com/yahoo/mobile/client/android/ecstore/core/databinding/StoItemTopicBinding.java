/*
 * Binds the sto_item_topic layout, a FrameLayout root with a topic image and a topic name. inflate
 * creates the view and passes its root to bind, which looks up topic_image and then topic_name and
 * stops at the first one absent, naming it in the exception.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView topicImage;

  @NonNull
  public final TextView topicName;

  private StoItemTopicBinding(@NonNull FrameLayout rootView,
      @NonNull ECSuperImageView topicImage, @NonNull TextView topicName) {
    this.rootView = rootView;
    this.topicImage = topicImage;
    this.topicName = topicName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add the returned root to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added by hand only when attachToParent is true, so parent may be null whenever
    // that flag is false.
    View root = inflater.inflate(R.layout.sto_item_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemTopicBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.topic_image;
      ECSuperImageView topicImage = rootView.findViewById(id);
      if (topicImage == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView topicName = rootView.findViewById(id);
      if (topicName == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here.
      return new StoItemTopicBinding((FrameLayout) rootView, topicImage, topicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
