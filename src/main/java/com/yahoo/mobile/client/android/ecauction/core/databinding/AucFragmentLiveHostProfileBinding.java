/*
 * Groups the two views of the auc_fragment_live_host_profile layout into one object, a
 * RecyclerView and a VerticalSwipeRefreshLayout, each in a typed field. Both inflate overloads end
 * in bind. bind finds each view under the root, stops at the first one that is absent, and throws
 * a NullPointerException that names its resource id. On success the private constructor gets the
 * root cast to FrameLayout, so every field of a returned binding is non-null.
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

public final class AucFragmentLiveHostProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this, after both lookups succeeded, so the NonNull annotations hold without
   * any check here.
   */
  private AucFragmentLiveHostProfileBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLiveHostProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveHostProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the parent supply the root's layout
    // params. The inflater then still returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.auc_fragment_live_host_profile, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView, so attaching
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentLiveHostProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break in this labeled block skips the return and lands on the shared failure code
    // below. At that point id still holds the lookup that failed.
    missingId: {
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

      return new AucFragmentLiveHostProfileBinding((FrameLayout) rootView, recyclerView,
          swipeRefresh);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
