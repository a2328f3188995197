/*
 * Binds the auc_fragment_bid_content layout: a FrameLayout root holding an empty-state include, a
 * loading include, a RecyclerView and a vertical swipe-refresh layout. The inflate overloads
 * create the view tree and pass its root to bind. bind looks up the four children in a fixed
 * order, wraps the two includes in their own binding classes and constructs the instance. A
 * missing child stops construction with an exception naming that child's ID, so a returned binding
 * means every looked-up view was found.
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

public final class AucFragmentBidContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AucEmptyContentBinding emptyViewBidContent;

  @NonNull
  public final AucLoadingDefaultBinding loaderBidContent;

  @NonNull
  public final RecyclerView rvBidContent;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefreshBidContent;

  private AucFragmentBidContentBinding(@NonNull FrameLayout rootView,
      @NonNull AucEmptyContentBinding emptyViewBidContent,
      @NonNull AucLoadingDefaultBinding loaderBidContent, @NonNull RecyclerView rvBidContent,
      @NonNull VerticalSwipeRefreshLayout swipeRefreshBidContent) {
    this.rootView = rootView;
    this.emptyViewBidContent = emptyViewBidContent;
    this.loaderBidContent = loaderBidContent;
    this.rvBidContent = rvBidContent;
    this.swipeRefreshBidContent = swipeRefreshBidContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBidContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBidContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand afterwards, which keeps the return value
    // the layout root that bind expects to cast to FrameLayout.
    View root = inflater.inflate(R.layout.auc_fragment_bid_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBidContentBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.empty_view_bid_content;
      View emptyViewBidContent = rootView.findViewById(id);
      if (emptyViewBidContent == null) {
        break missingId;
      }
      // The empty-state view is handed to AucEmptyContentBinding.bind, so the field exposes the
      // include through that nested binding instead of as the bare view.
      AucEmptyContentBinding binding_emptyViewBidContent = AucEmptyContentBinding.bind(emptyViewBidContent);

      id = R.id.loader_bid_content;
      View loaderBidContent = rootView.findViewById(id);
      if (loaderBidContent == null) {
        break missingId;
      }
      AucLoadingDefaultBinding binding_loaderBidContent = AucLoadingDefaultBinding.bind(loaderBidContent);

      // Checked after both includes: if the empty view and the loader exist but rv_bid_content
      // does not, id is left at R.id.rv_bid_content and that name appears in the exception.
      id = R.id.rv_bid_content;
      RecyclerView rvBidContent = rootView.findViewById(id);
      if (rvBidContent == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_bid_content;
      VerticalSwipeRefreshLayout swipeRefreshBidContent = rootView.findViewById(id);
      if (swipeRefreshBidContent == null) {
        break missingId;
      }

      // The root cast happens here, after all lookups, so a non-FrameLayout root with every child
      // present fails with ClassCastException rather than with the missing-view exception.
      return new AucFragmentBidContentBinding((FrameLayout) rootView,
          binding_emptyViewBidContent, binding_loaderBidContent, rvBidContent,
          swipeRefreshBidContent);
    }
    // Reached only through a break; getResourceName turns the stored int ID into its resource name
    // for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
