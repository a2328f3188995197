/*
 * Binds the hot-news layout, whose root is an ECSwipeRefreshLayout holding a HotNewsRecyclerView.
 * inflate creates the tree from R.layout.shp_fragment_flagship_hot_news. bind then looks up the
 * recycler and throws with its resource name if the recycler is absent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.HotNewsRecyclerView;

public final class ShpFragmentFlagshipHotNewsBinding implements ViewBinding {
  @NonNull
  private final ECSwipeRefreshLayout rootView;

  @NonNull
  public final HotNewsRecyclerView contentRecycler;

  /**
   * This is the same object as the root view, because bind stores the root in both fields.
   */
  @NonNull
  public final ECSwipeRefreshLayout rootLayout;

  private ShpFragmentFlagshipHotNewsBinding(@NonNull ECSwipeRefreshLayout rootView,
      @NonNull HotNewsRecyclerView contentRecycler, @NonNull ECSwipeRefreshLayout rootLayout) {
    this.rootView = rootView;
    this.contentRecycler = contentRecycler;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ECSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentFlagshipHotNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentFlagshipHotNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind expects;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.shp_fragment_flagship_hot_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentFlagshipHotNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_recycler;
      HotNewsRecyclerView contentRecycler = rootView.findViewById(id);
      if (contentRecycler == null) {
        break missingId;
      }

      // The root is used as rootLayout without any lookup, and a root of another type fails this
      // cast.
      ECSwipeRefreshLayout rootLayout = (ECSwipeRefreshLayout) rootView;

      return new ShpFragmentFlagshipHotNewsBinding((ECSwipeRefreshLayout) rootView, contentRecycler,
          rootLayout);
    }
    // Only the recycler lookup can break to this point, so the message names the content_recycler
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
