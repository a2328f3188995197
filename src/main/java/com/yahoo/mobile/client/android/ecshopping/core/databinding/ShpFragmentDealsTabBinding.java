/*
 * Binds the deals tab layout: a FrameLayout root with a campaign image, a swipe-refresh container,
 * a deals recycler, a sticky header, a hint text, a no-result view and an included loading view.
 * inflate creates the tree and delegates to bind. bind resolves every child by ID, wraps the
 * included loading view in its own binding, and throws on the first ID it cannot find. The root
 * frame is exposed twice, through getRoot and as dealsTabLayout.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.DynamicSpanRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;

public final class ShpFragmentDealsTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout dealsTabLayout;

  /**
   * A nested binding for the included loading layout rather than a raw view, so its children are
   * reached through this object.
   */
  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  @NonNull
  public final URLImageView ivCampaign;

  @NonNull
  public final NoResultView noResultView;

  @NonNull
  public final ECSwipeRefreshLayout refreshLayout;

  @NonNull
  public final DynamicSpanRecyclerView rvDeals;

  @NonNull
  public final FrameLayout stickyHeader;

  @NonNull
  public final TextView tvDealsMoreHint;

  private ShpFragmentDealsTabBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dealsTabLayout, @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout,
      @NonNull URLImageView ivCampaign, @NonNull NoResultView noResultView,
      @NonNull ECSwipeRefreshLayout refreshLayout, @NonNull DynamicSpanRecyclerView rvDeals,
      @NonNull FrameLayout stickyHeader, @NonNull TextView tvDealsMoreHint) {
    this.rootView = rootView;
    this.dealsTabLayout = dealsTabLayout;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
    this.ivCampaign = ivCampaign;
    this.noResultView = noResultView;
    this.refreshLayout = refreshLayout;
    this.rvDeals = rvDeals;
    this.stickyHeader = stickyHeader;
    this.tvDealsMoreHint = tvDealsMoreHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentDealsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentDealsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a given parent only supplies layout params, and
    // attaching happens explicitly below when requested.
    View root = inflater.inflate(R.layout.shp_fragment_deals_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentDealsTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the deals tab layout, so it needs no lookup; this cast runs before any
      // check and throws ClassCastException if the root is not a FrameLayout.
      FrameLayout dealsTabLayout = (FrameLayout) rootView;

      id = R.id.ec_loading_view_layout;
      // Looked up as a plain View because it is the root of an included layout; its contents are
      // resolved by the nested binding below.
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      // Runs only once the include root has been found; the nested bind does its own lookups
      // within that subtree.
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      id = R.id.iv_campaign;
      // The generic findViewById casts to the declared type, so a view with this ID of another
      // class throws ClassCastException instead of taking the missing-ID path.
      URLImageView ivCampaign = rootView.findViewById(id);
      if (ivCampaign == null) {
        break missingId;
      }

      id = R.id.no_result_view;
      NoResultView noResultView = rootView.findViewById(id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      ECSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_deals;
      DynamicSpanRecyclerView rvDeals = rootView.findViewById(id);
      if (rvDeals == null) {
        break missingId;
      }

      id = R.id.sticky_header;
      FrameLayout stickyHeader = rootView.findViewById(id);
      if (stickyHeader == null) {
        break missingId;
      }

      id = R.id.tv_deals_more_hint;
      TextView tvDealsMoreHint = rootView.findViewById(id);
      if (tvDealsMoreHint == null) {
        break missingId;
      }

      // Arguments follow constructor order; dealsTabLayout and the first argument are the same
      // FrameLayout.
      return new ShpFragmentDealsTabBinding((FrameLayout) rootView, dealsTabLayout,
          binding_ecLoadingViewLayout, ivCampaign, noResultView, refreshLayout, rvDeals,
          stickyHeader, tvDealsMoreHint);
    }
    // id holds the ID of whichever lookup broke out; for example, it is R.id.rv_deals if the
    // recycler was absent while every earlier view resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
