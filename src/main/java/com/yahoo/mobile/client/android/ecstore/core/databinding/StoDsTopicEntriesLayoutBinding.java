/*
 * Exposes the topic-entries section: a button for listing all topics, a StoRecyclerView of entries
 * and a title text, under a LinearLayout root. inflate loads the layout without attaching, adds it
 * to the parent only on request, and passes the root to bind. bind looks up the three ids in order
 * and throws, naming the first one missing; otherwise it casts the root and builds the binding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoDsTopicEntriesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAllTopics;

  @NonNull
  public final StoRecyclerView topicEntriesList;

  @NonNull
  public final TextView topicTitle;

  private StoDsTopicEntriesLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAllTopics, @NonNull StoRecyclerView topicEntriesList,
      @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.btnAllTopics = btnAllTopics;
    this.topicEntriesList = topicEntriesList;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsTopicEntriesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsTopicEntriesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the binding rooted at the layout's own
    // view; addView needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.sto_ds_topic_entries_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsTopicEntriesLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order is btn_all_topics, topic_entries_list, topic_title, and only the first
      // absent id reaches the exception message.
      id = R.id.btn_all_topics;
      Button btnAllTopics = rootView.findViewById(id);
      if (btnAllTopics == null) {
        break missingId;
      }

      id = R.id.topic_entries_list;
      StoRecyclerView topicEntriesList = rootView.findViewById(id);
      if (topicEntriesList == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = rootView.findViewById(id);
      if (topicTitle == null) {
        break missingId;
      }

      // The LinearLayout cast assumes the layout's root type, so a different root fails here even
      // when all three children were found.
      return new StoDsTopicEntriesLayoutBinding((LinearLayout) rootView, btnAllTopics,
          topicEntriesList, topicTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
