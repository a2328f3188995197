/*
 * Wraps the wait-to-live items fragment layout in a holder of typed views. inflate creates the
 * tree detached, adds it to a parent on request and hands it to bind. bind makes four lookups in a
 * fixed order (empty-state view, loader, list and swipe-refresh layout) and takes the container
 * from the root itself. Any missing view stops the chain with an error naming its id. All fields
 * are final, so a binding reflects the tree only as it was at bind time.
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
import com.yahoo.mobile.client.android.libs.mango.Loader;

public final class AucFragmentLiveMyWaitToLiveItemsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding over the empty_view subtree, so the caller reaches that subtree's children
   * through this field rather than through findViewById.
   */
  @NonNull
  public final AucEmptyMyLiveCandidateListingsBinding emptyView;

  @NonNull
  public final Loader loaderMyWaitToLive;

  @NonNull
  public final FrameLayout mainMyLivesContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  private AucFragmentLiveMyWaitToLiveItemsBinding(@NonNull FrameLayout rootView,
      @NonNull AucEmptyMyLiveCandidateListingsBinding emptyView,
      @NonNull Loader loaderMyWaitToLive, @NonNull FrameLayout mainMyLivesContainer,
      @NonNull RecyclerView recyclerView, @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loaderMyWaitToLive = loaderMyWaitToLive;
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
  public static AucFragmentLiveMyWaitToLiveItemsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before the loader, list and swipe-refresh lookups, so any failure it
      // raises for its own subtree comes before those are checked.
      AucEmptyMyLiveCandidateListingsBinding binding_emptyView = AucEmptyMyLiveCandidateListingsBinding.bind(emptyView);

      id = R.id.loader_my_wait_to_live;
      Loader loaderMyWaitToLive = rootView.findViewById(id);
      if (loaderMyWaitToLive == null) {
        break missingId;
      }

      // The root doubles as the container, so a root of any other type fails this cast with
      // ClassCastException.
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

      return new AucFragmentLiveMyWaitToLiveItemsBinding((FrameLayout) rootView, binding_emptyView,
          loaderMyWaitToLive, mainMyLivesContainer, recyclerView, swipeRefresh);
    }
    // For example, if only loader_my_wait_to_live is absent, the empty-view steps pass, id is left
    // at that loader's id, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucFragmentLiveMyWaitToLiveItemsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's own layout attributes cannot be resolved against a
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveMyWaitToLiveItemsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root correct layout params and
    // leaves attaching to the next step.
    View root = inflater.inflate(R.layout.auc_fragment_live_my_wait_to_live_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
