/*
 * Wraps the live-room over-scroll list layout, whose root view is itself the
 * RecyclerOverScrollView. Neither inflate nor bind needs any child lookups: bind only checks the
 * root for null and casts it. As a result, the same view object is reachable through both getRoot
 * and overScrollRecyclerView.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.RecyclerOverScrollView;

public final class AucLandingPageLiveRoomRecyclerOverScrollViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerOverScrollView rootView;

  /**
   * Same object as rootView, because bind assigns both fields from the cast root.
   */
  @NonNull
  public final RecyclerOverScrollView overScrollRecyclerView;

  private AucLandingPageLiveRoomRecyclerOverScrollViewBinding(
      @NonNull RecyclerOverScrollView rootView,
      @NonNull RecyclerOverScrollView overScrollRecyclerView) {
    this.rootView = rootView;
    this.overScrollRecyclerView = overScrollRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerOverScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageLiveRoomRecyclerOverScrollViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageLiveRoomRecyclerOverScrollViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent. addView is called only when attachToParent is true, and that
    // case requires a non-null parent.
    View root = inflater.inflate(R.layout.auc_landing_page_live_room_recycler_over_scroll_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageLiveRoomRecyclerOverScrollViewBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail here with the message rootView. A non-null
    // view of another type passes the check and fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerOverScrollView overScrollRecyclerView = (RecyclerOverScrollView) rootView;

    return new AucLandingPageLiveRoomRecyclerOverScrollViewBinding(
        (RecyclerOverScrollView) rootView, overScrollRecyclerView);
  }
}
