/*
 * Gives typed access to the followed-hosts fragment layout: a host count TextView, a RecyclerView
 * and a VerticalSwipeRefreshLayout under a LinearLayout root. inflate loads the layout and hands
 * its root to bind. bind looks up each child by id in a fixed order and builds the binding only
 * when all three are found; otherwise it throws with the missing id's resource name.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;

public final class AucAllFollowedHostsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hostCountTv;

  @NonNull
  public final RecyclerView hostsListRv;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  private AucAllFollowedHostsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hostCountTv, @NonNull RecyclerView hostsListRv,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.hostCountTv = hostCountTv;
    this.hostsListRv = hostsListRv;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucAllFollowedHostsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucAllFollowedHostsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind expects. Parent only
    // supplies layout params here, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_all_followed_hosts_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucAllFollowedHostsFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    // Each null lookup breaks out of this labeled block with id still set to that view's id, so
    // only the first missing view is reported. For example, if hosts_list_rv is absent, the
    // message names hosts_list_rv and swipe_refresh is never looked up.
    missingId: {
      id = R.id.host_count_tv;
      TextView hostCountTv = rootView.findViewById(id);
      if (hostCountTv == null) {
        break missingId;
      }

      id = R.id.hosts_list_rv;
      RecyclerView hostsListRv = rootView.findViewById(id);
      if (hostsListRv == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new AucAllFollowedHostsFragmentBinding((LinearLayout) rootView, hostCountTv, hostsListRv, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
