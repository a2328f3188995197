/*
 * Binds the children of the auc_fragment_qa_listings layout to typed final fields, so callers look
 * each view up once. Both inflate overloads build the view tree and pass its root to bind, which
 * either returns a fully filled binding or throws naming the first id it could not find. The root
 * must be a FrameLayout, and the same object is returned by getRoot and stored in content.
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

public final class AucFragmentQaListingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final AucLoadingDefaultBinding loader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  private AucFragmentQaListingsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull AucLoadingDefaultBinding loader, @NonNull RecyclerView recyclerView,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.content = content;
    this.loader = loader;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentQaListingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentQaListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards makes the call return the
    // inflated root rather than the parent, while a non-null parent still supplies layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_qa_listings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentQaListingsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The root doubles as content, so a layout whose top element is not a FrameLayout fails here
      // with ClassCastException before any id is checked.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.loader;
      View loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }
      AucLoadingDefaultBinding binding_loader = AucLoadingDefaultBinding.bind(loader);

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

      return new AucFragmentQaListingsBinding((FrameLayout) rootView, content, binding_loader,
          recyclerView, swipeRefresh);
    }
    // If both recycler_view and swipe_refresh are absent, id still holds R.id.recycler_view at the
    // break, so only that name reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
