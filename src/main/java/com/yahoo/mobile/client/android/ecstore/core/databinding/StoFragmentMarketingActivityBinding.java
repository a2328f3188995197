/*
 * Binds the marketing activity layout: an empty-content section, the activity list and a loading
 * animation view, exposed as typed fields under a FrameLayout root. Both inflate overloads end in
 * bind, which resolves the children by id in that order, hands the empty-content view to its
 * nested binding, and throws on the first absent child with its resource name.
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
import com.yahoo.mobile.client.android.ecstore.ui.StoHeartBeatingView;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentMarketingActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final StoRecyclerView marketingActivityList;

  @NonNull
  public final StoHeartBeatingView progressBar;

  private StoFragmentMarketingActivityBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView,
      @NonNull StoRecyclerView marketingActivityList, @NonNull StoHeartBeatingView progressBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.marketingActivityList = marketingActivityList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentMarketingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentMarketingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root rather than the parent, which bind
    // needs; attachToParent true then adds it, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.sto_fragment_marketing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentMarketingActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.marketing_activity_list;
      StoRecyclerView marketingActivityList = rootView.findViewById(id);
      if (marketingActivityList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      StoHeartBeatingView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Requires a FrameLayout root; another root type throws ClassCastException here, after all
      // lookups succeeded.
      return new StoFragmentMarketingActivityBinding((FrameLayout) rootView, binding_emptyView,
          marketingActivityList, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only progressBar is missing, the two earlier lookups pass and the message names
    // progressBar's resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
