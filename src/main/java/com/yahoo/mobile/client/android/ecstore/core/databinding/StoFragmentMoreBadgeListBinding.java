/*
 * Binds the more-badge list layout, exposing its recycler list and swipe-refresh container as
 * typed fields over a FrameLayout root. inflate builds the tree and calls bind, which finds the
 * two children by id in order and throws on the first absent one, naming its resource.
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
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentMoreBadgeListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoRecyclerView moreBadgeRecyclerview;

  @NonNull
  public final ECSwipeRefreshLayout trophyRefreshLayout;

  private StoFragmentMoreBadgeListBinding(@NonNull FrameLayout rootView,
      @NonNull StoRecyclerView moreBadgeRecyclerview,
      @NonNull ECSwipeRefreshLayout trophyRefreshLayout) {
    this.rootView = rootView;
    this.moreBadgeRecyclerview = moreBadgeRecyclerview;
    this.trophyRefreshLayout = trophyRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentMoreBadgeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentMoreBadgeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the new root for bind; the parent only lends
    // layout params and, when attachToParent is true, must be non-null to receive it.
    View root = inflater.inflate(R.layout.sto_fragment_more_badge_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentMoreBadgeListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.more_badge_recyclerview;
      StoRecyclerView moreBadgeRecyclerview = rootView.findViewById(id);
      if (moreBadgeRecyclerview == null) {
        break missingId;
      }

      // Looked up from the root, not from inside the list, so the two views may sit anywhere
      // beneath it.
      id = R.id.trophy_refresh_layout;
      ECSwipeRefreshLayout trophyRefreshLayout = rootView.findViewById(id);
      if (trophyRefreshLayout == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; a different root type throws ClassCastException.
      return new StoFragmentMoreBadgeListBinding((FrameLayout) rootView, moreBadgeRecyclerview,
          trophyRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
