/*
 * Binds the sto_item_topic_detail_header layout, a LinearLayout root holding a banner image, a
 * horizontal scroll layout and a description text. inflate creates the view and passes its root to
 * bind. bind checks topic_banner, topic_category_layout and topic_desc in that order, and on the
 * first miss throws with that id's resource name.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemTopicDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ECSuperImageView topicBanner;

  @NonNull
  public final ECHorizontalScrollLayout topicCategoryLayout;

  @NonNull
  public final TextView topicDesc;

  private StoItemTopicDetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ECSuperImageView topicBanner,
      @NonNull ECHorizontalScrollLayout topicCategoryLayout, @NonNull TextView topicDesc) {
    this.rootView = rootView;
    this.topicBanner = topicBanner;
    this.topicCategoryLayout = topicCategoryLayout;
    this.topicDesc = topicDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemTopicDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemTopicDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps parent for layout params only; the later addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_topic_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemTopicDetailHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.topic_banner;
      ECSuperImageView topicBanner = rootView.findViewById(id);
      if (topicBanner == null) {
        break missingId;
      }

      id = R.id.topic_category_layout;
      // findViewById is generic, so a view of another class under this id throws
      // ClassCastException at this assignment instead of yielding null.
      ECHorizontalScrollLayout topicCategoryLayout = rootView.findViewById(id);
      if (topicCategoryLayout == null) {
        break missingId;
      }

      id = R.id.topic_desc;
      TextView topicDesc = rootView.findViewById(id);
      if (topicDesc == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new StoItemTopicDetailHeaderBinding((LinearLayout) rootView, topicBanner,
          topicCategoryLayout, topicDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
