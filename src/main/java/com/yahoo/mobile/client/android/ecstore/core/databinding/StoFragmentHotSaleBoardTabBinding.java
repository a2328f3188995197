/*
 * Wraps the hot-sale-board tab layout: a FrameLayout root holding a coordinator content container,
 * a loading progress bar, a tab strip and a ViewPager2. inflate builds the tree from
 * R.layout.sto_fragment_hot_sale_board_tab and passes the root to bind, which resolves all four
 * children by ID and stores them in final fields. Callers reach the children through those fields
 * and the root through getRoot. The private constructor leaves inflate and bind as the only entry
 * points.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentHotSaleBoardTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CoordinatorLayout hotSaleBoardContentContainer;

  @NonNull
  public final ProgressBar hotSaleBoardLoadingProgress;

  @NonNull
  public final TabLayout hotSaleBoardTabLayout;

  @NonNull
  public final ViewPager2 hotSaleBoardViewpager;

  private StoFragmentHotSaleBoardTabBinding(@NonNull FrameLayout rootView,
      @NonNull CoordinatorLayout hotSaleBoardContentContainer,
      @NonNull ProgressBar hotSaleBoardLoadingProgress, @NonNull TabLayout hotSaleBoardTabLayout,
      @NonNull ViewPager2 hotSaleBoardViewpager) {
    this.rootView = rootView;
    this.hotSaleBoardContentContainer = hotSaleBoardContentContainer;
    this.hotSaleBoardLoadingProgress = hotSaleBoardLoadingProgress;
    this.hotSaleBoardTabLayout = hotSaleBoardTabLayout;
    this.hotSaleBoardViewpager = hotSaleBoardViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentHotSaleBoardTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentHotSaleBoardTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView below does it instead, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_fragment_hot_sale_board_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentHotSaleBoardTabBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in a fixed order: content container, progress bar, tab layout, then view pager.
    // If both the progress bar and the pager are missing, only the progress bar's ID is reported.
    missingId: {
      id = R.id.hot_sale_board_content_container;
      CoordinatorLayout hotSaleBoardContentContainer = rootView.findViewById(id);
      if (hotSaleBoardContentContainer == null) {
        break missingId;
      }

      id = R.id.hot_sale_board_loading_progress;
      ProgressBar hotSaleBoardLoadingProgress = rootView.findViewById(id);
      if (hotSaleBoardLoadingProgress == null) {
        break missingId;
      }

      id = R.id.hot_sale_board_tab_layout;
      TabLayout hotSaleBoardTabLayout = rootView.findViewById(id);
      if (hotSaleBoardTabLayout == null) {
        break missingId;
      }

      id = R.id.hot_sale_board_viewpager;
      ViewPager2 hotSaleBoardViewpager = rootView.findViewById(id);
      if (hotSaleBoardViewpager == null) {
        break missingId;
      }

      return new StoFragmentHotSaleBoardTabBinding((FrameLayout) rootView,
          hotSaleBoardContentContainer, hotSaleBoardLoadingProgress, hotSaleBoardTabLayout,
          hotSaleBoardViewpager);
    }
    // Reached only through a break, so id holds the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
