/*
 * Wraps the discovery tab layout: a FrameLayout root, two ViewStubs for views inflated on demand,
 * a StoRecyclerView and the swipe-refresh layout around it. The inflate overloads inflate the
 * layout and pass the root to bind. bind treats the root as discoveryContainer, finds the
 * remaining four views by id and throws naming the first one it cannot find. A successful bind
 * returns a holder whose fields are fixed from then on.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentDiscoveryTabV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout discoveryContainer;

  /**
   * Holds the stub as found at bind time; a ViewStub removes itself from its parent when inflated,
   * so after inflation this field no longer refers to a view in the hierarchy.
   */
  @NonNull
  public final ViewStub dsFlashingImageActivity;

  @NonNull
  public final ViewStub dsNpsActivity;

  @NonNull
  public final StoRecyclerView dsRecyclerView;

  @NonNull
  public final ECSwipeRefreshLayout dsSwipeRefreshLayout;

  private StoFragmentDiscoveryTabV2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout discoveryContainer, @NonNull ViewStub dsFlashingImageActivity,
      @NonNull ViewStub dsNpsActivity, @NonNull StoRecyclerView dsRecyclerView,
      @NonNull ECSwipeRefreshLayout dsSwipeRefreshLayout) {
    this.rootView = rootView;
    this.discoveryContainer = discoveryContainer;
    this.dsFlashingImageActivity = dsFlashingImageActivity;
    this.dsNpsActivity = dsNpsActivity;
    this.dsRecyclerView = dsRecyclerView;
    this.dsSwipeRefreshLayout = dsSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentDiscoveryTabV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentDiscoveryTabV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching, if requested,
    // happens explicitly afterwards.
    View root = inflater.inflate(R.layout.sto_fragment_discovery_tab_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentDiscoveryTabV2Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The root itself is the container, so it needs no lookup; a root of another type throws
      // ClassCastException here.
      FrameLayout discoveryContainer = (FrameLayout) rootView;

      // The stubs are found only while they are still uninflated in the hierarchy, so bind expects
      // a freshly inflated layout.
      id = R.id.ds_flashing_image_activity;
      ViewStub dsFlashingImageActivity = rootView.findViewById(id);
      if (dsFlashingImageActivity == null) {
        break missingId;
      }

      id = R.id.ds_nps_activity;
      ViewStub dsNpsActivity = rootView.findViewById(id);
      if (dsNpsActivity == null) {
        break missingId;
      }

      id = R.id.ds_recycler_view;
      StoRecyclerView dsRecyclerView = rootView.findViewById(id);
      if (dsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ds_swipe_refresh_layout;
      ECSwipeRefreshLayout dsSwipeRefreshLayout = rootView.findViewById(id);
      if (dsSwipeRefreshLayout == null) {
        break missingId;
      }

      return new StoFragmentDiscoveryTabV2Binding((FrameLayout) rootView, discoveryContainer,
          dsFlashingImageActivity, dsNpsActivity, dsRecyclerView, dsSwipeRefreshLayout);
    }
    // Reached only through a break, with id naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
