/*
 * Holds the views of the auc_fragment_my_auc_followed_sellers layout: an included empty-content
 * layout, a Loader, a RecyclerView and a VerticalSwipeRefreshLayout, under a FrameLayout root.
 * Both inflate overloads end in bind, which checks the four ids in turn and either returns the
 * holder or throws naming the first one that is absent.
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

public final class AucFragmentMyAucFollowedSellersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A binding for the included empty-content layout rather than the view itself; its children are
   * reached through it.
   */
  @NonNull
  public final AucEmptyContentBinding emptyViewContainer;

  /**
   * Looked up directly as a Loader view, with no nested binding around it.
   */
  @NonNull
  public final Loader loader;

  @NonNull
  public final RecyclerView rvFollows;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  private AucFragmentMyAucFollowedSellersBinding(@NonNull FrameLayout rootView,
      @NonNull AucEmptyContentBinding emptyViewContainer, @NonNull Loader loader,
      @NonNull RecyclerView rvFollows, @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyViewContainer = emptyViewContainer;
    this.loader = loader;
    this.rvFollows = rvFollows;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMyAucFollowedSellersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMyAucFollowedSellersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so the parent still supplies layout params, then adds the root by
    // hand; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_my_auc_followed_sellers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMyAucFollowedSellersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so the failure path can report exactly which view was absent.
      id = R.id.empty_view_container;
      View emptyViewContainer = rootView.findViewById(id);
      if (emptyViewContainer == null) {
        break missingId;
      }
      // The included view becomes its own binding as soon as its id is confirmed, before the later
      // lookups run.
      AucEmptyContentBinding binding_emptyViewContainer = AucEmptyContentBinding.bind(emptyViewContainer);

      id = R.id.loader;
      Loader loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.rv_follows;
      RecyclerView rvFollows = rootView.findViewById(id);
      if (rvFollows == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; another root type fails here even
      // when all four ids are found.
      return new AucFragmentMyAucFollowedSellersBinding((FrameLayout) rootView,
          binding_emptyViewContainer, loader, rvFollows, swipeRefresh);
    }
    // Example: if rv_follows is absent, the first two lookups pass, id is left at R.id.rv_follows,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
