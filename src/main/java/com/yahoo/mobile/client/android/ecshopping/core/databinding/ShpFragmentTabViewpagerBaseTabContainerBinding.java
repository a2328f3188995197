/*
 * Binds a FrameLayout-rooted container that holds the tab view pager layout as a nested child,
 * exposed through its own ShpFragmentTabViewpagerBinding. inflate creates the tree and calls bind,
 * which finds the inner container by id and then delegates to the nested binding's bind. A failure
 * inside that nested bind reports an id from the inner layout, not from this one.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentTabViewpagerBaseTabContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the nested binding for the view found under inner_container, not a view itself; its
   * getRoot() returns that view.
   */
  @NonNull
  public final ShpFragmentTabViewpagerBinding innerContainer;

  @NonNull
  public final FrameLayout tabViewPagerContainer;

  private ShpFragmentTabViewpagerBaseTabContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ShpFragmentTabViewpagerBinding innerContainer,
      @NonNull FrameLayout tabViewPagerContainer) {
    this.rootView = rootView;
    this.innerContainer = innerContainer;
    this.tabViewPagerContainer = tabViewPagerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentTabViewpagerBaseTabContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentTabViewpagerBaseTabContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here; when attachToParent is true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.shp_fragment_tab_viewpager_base_tab_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentTabViewpagerBaseTabContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inner_container;
      View innerContainer = rootView.findViewById(id);
      if (innerContainer == null) {
        break missingId;
      }
      // The nested bind can throw its own missing-view exception for ids inside the inner layout.
      // It can also throw ClassCastException if the view at inner_container is not a
      // CoordinatorLayout, since that bind casts its argument.
      ShpFragmentTabViewpagerBinding binding_innerContainer = ShpFragmentTabViewpagerBinding.bind(innerContainer);

      // Same object as the root, reached by a cast rather than by id.
      FrameLayout tabViewPagerContainer = (FrameLayout) rootView;

      return new ShpFragmentTabViewpagerBaseTabContainerBinding((FrameLayout) rootView,
          binding_innerContainer, tabViewPagerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
