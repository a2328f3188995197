/*
 * Binds the second-level category main fragment layout: a CoordinatorLayout root holding an app
 * bar, a tab layout, a view pager, and an included toolbar-with-search-box layout wrapped in its
 * own binding. bind checks the four views in declaration order and stops at the first absent one,
 * throwing with its resource name. Otherwise all found views go to the private constructor, so
 * every public field is non-null once an instance exists.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentCategoryL2MainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ShpToolbarWithSearchBoxBinding toolbarContainer;

  @NonNull
  public final ViewPager viewPager;

  private ShpFragmentCategoryL2MainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TabLayout tabLayout,
      @NonNull ShpToolbarWithSearchBoxBinding toolbarContainer, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.tabLayout = tabLayout;
    this.toolbarContainer = toolbarContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentCategoryL2MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentCategoryL2MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; whether the view is attached is decided by
    // attachToParent on the next line.
    View root = inflater.inflate(R.layout.shp_fragment_category_l2_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentCategoryL2MainBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      // Looked up as a plain View because it is the root of an included layout; its typed children
      // are reached through the binding built from it next.
      View toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ShpToolbarWithSearchBoxBinding binding_toolbarContainer = ShpToolbarWithSearchBoxBinding.bind(toolbarContainer);

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; casting the root to CoordinatorLayout fails with
      // ClassCastException if the layout's root is another class.
      return new ShpFragmentCategoryL2MainBinding((CoordinatorLayout) rootView, appBar, tabLayout,
          binding_toolbarContainer, viewPager);
    }
    // id still names the lookup that failed; for example, a layout without a view pager reports
    // R.id.view_pager after the first three views were found and bound.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
