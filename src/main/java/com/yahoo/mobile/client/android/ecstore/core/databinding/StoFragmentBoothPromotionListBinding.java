/*
 * Binds the booth promotion list layout: a FrameLayout root containing a swipe refresh layout, a
 * StoRecyclerView list and an included empty-content layout. inflate inflates the layout detached
 * and passes it to bind. bind looks the three children up by ID and throws a NullPointerException
 * naming the first one absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoFragmentBoothPromotionListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Built by StoEmptyContentBinding.bind on the view under R.id.empty_view, so this binding
   * reaches into that included subtree.
   */
  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final StoRecyclerView promotionList;

  @NonNull
  public final ECSwipeRefreshLayout promotionSwipeRefreshLayout;

  private StoFragmentBoothPromotionListBinding(@NonNull FrameLayout rootView,
      @NonNull StoEmptyContentBinding emptyView, @NonNull StoRecyclerView promotionList,
      @NonNull ECSwipeRefreshLayout promotionSwipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.promotionList = promotionList;
    this.promotionSwipeRefreshLayout = promotionSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentBoothPromotionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentBoothPromotionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_fragment_booth_promotion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentBoothPromotionListBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before searching, so breaking out leaves the absent view's ID
    // for the message built after the block.
    missingId: {
      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.promotion_list;
      StoRecyclerView promotionList = rootView.findViewById(id);
      if (promotionList == null) {
        break missingId;
      }

      id = R.id.promotion_swipe_refresh_layout;
      ECSwipeRefreshLayout promotionSwipeRefreshLayout = rootView.findViewById(id);
      if (promotionSwipeRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new StoFragmentBoothPromotionListBinding((FrameLayout) rootView, binding_emptyView,
          promotionList, promotionSwipeRefreshLayout);
    }
    // The message carries the resource name rather than the bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
