/*
 * Turns the replay live-rooms fragment layout into a holder of typed view references. inflate
 * builds the view tree without attaching it, optionally adds it to a parent, then passes it to
 * bind, which resolves each required child by id and returns a holder whose fields are all final.
 * The root must be a FrameLayout, and it serves both as getRoot() and as mainMyLivesContainer, so
 * those two point to the same object. The empty-state child is wrapped in its own nested binding,
 * built by that class's bind.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;

public final class AucFragmentLiveMyReplayLiveRoomsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AucEmptyMyLiveReplayLiveRoomsBinding emptyView;

  @NonNull
  public final FrameLayout mainMyLivesContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  private AucFragmentLiveMyReplayLiveRoomsBinding(@NonNull FrameLayout rootView,
      @NonNull AucEmptyMyLiveReplayLiveRoomsBinding emptyView,
      @NonNull FrameLayout mainMyLivesContainer, @NonNull RecyclerView recyclerView,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.mainMyLivesContainer = mainMyLivesContainer;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLiveMyReplayLiveRoomsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      AucEmptyMyLiveReplayLiveRoomsBinding binding_emptyView = AucEmptyMyLiveReplayLiveRoomsBinding.bind(emptyView);

      // There is no lookup here because the container is the root itself, so a root that is not a
      // FrameLayout fails with ClassCastException instead of the missing-view error.
      FrameLayout mainMyLivesContainer = (FrameLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new AucFragmentLiveMyReplayLiveRoomsBinding((FrameLayout) rootView, binding_emptyView,
          mainMyLivesContainer, recyclerView, swipeRefresh);
    }
    // Reached only through a break, with id still holding the first id that failed; if both
    // recycler_view and swipe_refresh are absent, the message names recycler_view, since it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucFragmentLiveMyReplayLiveRoomsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveMyReplayLiveRoomsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false leaves attaching
    // to the explicit addView step.
    View root = inflater.inflate(R.layout.auc_fragment_live_my_replay_live_rooms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
