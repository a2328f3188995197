/*
 * Binds the views of the sto_fragment_topic_detail layout so a fragment can reach its product
 * list, swipe-refresh wrapper, loading stub and empty-state section by field instead of by id.
 * Both inflate overloads end in bind. bind looks each required view up in a fixed order and throws
 * on the first one that is absent, so a built binding holds no null view. The empty-state section
 * is held as its own nested binding, and mainContent is the root view itself rather than a child.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout;

public final class StoFragmentTopicDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final ViewStub topicDetailLoadingViewStub;

  @NonNull
  public final RecyclerView topicProductList;

  @NonNull
  public final ECSwipeRefreshLayout topicProductListSwipeRefreshLayout;

  private StoFragmentTopicDetailBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull FrameLayout mainContent,
      @NonNull ViewStub topicDetailLoadingViewStub, @NonNull RecyclerView topicProductList,
      @NonNull ECSwipeRefreshLayout topicProductListSwipeRefreshLayout) {
    this.rootView = rootView;
    // A nested binding object rather than a View, built in bind from the view found under
    // empty_view.
    this.emptyView = emptyView;
    this.mainContent = mainContent;
    this.topicDetailLoadingViewStub = topicDetailLoadingViewStub;
    this.topicProductList = topicProductList;
    this.topicProductListSwipeRefreshLayout = topicProductListSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentTopicDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentTopicDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToParent is always false here, so the parent only supplies
    // layout parameters and attaching is done by the next lines. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.sto_fragment_topic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentTopicDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup breaks out of this block on null while id still holds the id it sought, so the
    // throw below names exactly the first missing view. For example, if the stub is absent, id is
    // topic_detail_loading_view_stub and the two later lookups never run.
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The empty-state view is bound to its nested binding before any later lookup runs.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      // The root cast to FrameLayout, so mainContent and getRoot() are the same object. A root of
      // another class throws ClassCastException here, before the stub and list are checked.
      FrameLayout mainContent = (FrameLayout) rootView;

      id = R.id.topic_detail_loading_view_stub;
      ViewStub topicDetailLoadingViewStub = rootView.findViewById(id);
      if (topicDetailLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.topic_product_list;
      RecyclerView topicProductList = rootView.findViewById(id);
      if (topicProductList == null) {
        break missingId;
      }

      id = R.id.topic_product_list_swipe_refresh_layout;
      ECSwipeRefreshLayout topicProductListSwipeRefreshLayout = rootView.findViewById(id);
      if (topicProductListSwipeRefreshLayout == null) {
        break missingId;
      }

      return new StoFragmentTopicDetailBinding((FrameLayout) rootView, binding_emptyView,
          mainContent, topicDetailLoadingViewStub, topicProductList,
          topicProductListSwipeRefreshLayout);
    }
    // getResourceName gives the full name of the failed id, in package:type/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
