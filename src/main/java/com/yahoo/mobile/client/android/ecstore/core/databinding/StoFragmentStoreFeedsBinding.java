/*
 * Binds sto_fragment_store_feeds: a FrameLayout root with a Button, an included empty-content
 * layout, an onboarding LinearLayout, a StoRecyclerView and an ECSwipeRefreshLayout. The inflate
 * overloads lead to bind, which resolves the five children in declaration order, turns the
 * included one into a StoEmptyContentBinding, and builds the holder only when every lookup
 * succeeds. A missing child stops binding with a NullPointerException that names that child's
 * resource.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * Holds the views of R.layout.sto_fragment_store_feeds.
 */
public final class StoFragmentStoreFeedsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button browseStoreFeedsButton;

  /**
   * A nested binding built by StoEmptyContentBinding.bind from the view with ID empty_view, not a
   * View itself.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final LinearLayout onboardingStoreIntroLayout;

  @NonNull
  public final StoRecyclerView storeFeedsList;

  @NonNull
  public final ECSwipeRefreshLayout storeFeedsRefreshLayout;

  private StoFragmentStoreFeedsBinding(@NonNull FrameLayout rootView, @NonNull Button browseStoreFeedsButton, @NonNull StoEmptyContentBinding emptyView, @NonNull LinearLayout onboardingStoreIntroLayout, @NonNull StoRecyclerView storeFeedsList, @NonNull ECSwipeRefreshLayout storeFeedsRefreshLayout) {
    this.rootView = rootView;
    this.browseStoreFeedsButton = browseStoreFeedsButton;
    this.emptyView = emptyView;
    this.onboardingStoreIntroLayout = onboardingStoreIntroLayout;
    this.storeFeedsList = storeFeedsList;
    this.storeFeedsRefreshLayout = storeFeedsRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentStoreFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentStoreFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; whether the root is attached depends only on attachToParent
    // below.
    View root = inflater.inflate(R.layout.sto_fragment_store_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentStoreFeedsBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress so the error after the labeled block names the exact
    // missing child.
    int id;
    missingId: {
      id = R.id.browse_store_feeds_button;
      Button browseStoreFeedsButton = rootView.findViewById(id);
      if (browseStoreFeedsButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // Runs only after the empty_view lookup succeeds and before the onboarding, list and refresh
      // lookups; an exception from the nested bind propagates out of this method.
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.onboarding_store_intro_layout;
      LinearLayout onboardingStoreIntroLayout = rootView.findViewById(id);
      if (onboardingStoreIntroLayout == null) {
        break missingId;
      }

      id = R.id.store_feeds_list;
      StoRecyclerView storeFeedsList = rootView.findViewById(id);
      if (storeFeedsList == null) {
        break missingId;
      }

      id = R.id.store_feeds_refresh_layout;
      ECSwipeRefreshLayout storeFeedsRefreshLayout = rootView.findViewById(id);
      if (storeFeedsRefreshLayout == null) {
        break missingId;
      }

      // Receives the nested binding, not the raw empty view, in the emptyView slot.
      return new StoFragmentStoreFeedsBinding((FrameLayout) rootView, browseStoreFeedsButton, binding_emptyView, onboardingStoreIntroLayout, storeFeedsList, storeFeedsRefreshLayout);
    }
    // For example, if store_feeds_list is absent, id equals R.id.store_feeds_list here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
