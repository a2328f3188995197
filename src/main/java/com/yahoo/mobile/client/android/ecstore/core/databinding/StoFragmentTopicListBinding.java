/*
 * Binds the sto_fragment_topic_list layout: a nested empty-content binding and a StoRecyclerView,
 * under a FrameLayout root. Both inflate overloads go through bind, which throws naming the first
 * required id it cannot find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentTopicListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final StoRecyclerView topicList;

  private StoFragmentTopicListBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull StoRecyclerView topicList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.topicList = topicList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout parameters. Attaching is the explicit
    // addView below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.sto_fragment_topic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentTopicListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A null lookup breaks here with id left at the failed view. The empty view is checked first,
    // so its id is reported when both views are missing.
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.topic_list;
      StoRecyclerView topicList = rootView.findViewById(id);
      if (topicList == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a FrameLayout throws
      // ClassCastException after both lookups succeed.
      return new StoFragmentTopicListBinding((FrameLayout) rootView, binding_emptyView, topicList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
