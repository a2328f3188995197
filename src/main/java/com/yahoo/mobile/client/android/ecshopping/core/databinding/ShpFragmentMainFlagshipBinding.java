/*
 * Binds the views of the shp_fragment_main_flagship layout to typed fields so callers can reach
 * them without doing their own id lookups. Both inflate overloads inflate the layout and pass its
 * root to bind. bind finds each required child by id, wraps the included loading layout in its own
 * binding, and hands everything to the private constructor. Within this class, a binding is
 * created only after every required view has been found; otherwise bind throws before any object
 * exists.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;

public final class ShpFragmentMainFlagshipBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the given view to CoordinatorLayout, so
   * a root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ECCollapsingToolbarLayout collapsingToolbar;

  /**
   * Binding for the included loading layout, built from the view whose id is
   * ec_loading_view_layout.
   */
  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  /**
   * The same object as rootView, because bind takes it from the root itself rather than by id.
   */
  @NonNull
  public final CoordinatorLayout mainFlagshipContent;

  @NonNull
  public final NoResultView noResultView;

  @NonNull
  public final ViewPager tabViewpager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpFragmentMainFlagshipBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ECCollapsingToolbarLayout collapsingToolbar,
      @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout,
      @NonNull CoordinatorLayout mainFlagshipContent, @NonNull NoResultView noResultView,
      @NonNull ViewPager tabViewpager, @NonNull TabLayout tabs, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
    this.mainFlagshipContent = mainFlagshipContent;
    this.noResultView = noResultView;
    this.tabViewpager = tabViewpager;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentMainFlagshipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentMainFlagshipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, since passing true would
    // return the parent instead. The parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.shp_fragment_main_flagship, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentMainFlagshipBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      // findViewById returns the first match in rootView's subtree, and that subtree includes
      // rootView itself.
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      ECCollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ec_loading_view_layout;
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      // The child bind call receives the include's root view and resolves that layout's own
      // children.
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      // This view involves no lookup, so it can never send control to the missing-view path.
      CoordinatorLayout mainFlagshipContent = (CoordinatorLayout) rootView;

      id = R.id.no_result_view;
      NoResultView noResultView = rootView.findViewById(id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.tab_viewpager;
      ViewPager tabViewpager = rootView.findViewById(id);
      if (tabViewpager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ShpFragmentMainFlagshipBinding((CoordinatorLayout) rootView, appbar,
          collapsingToolbar, binding_ecLoadingViewLayout, mainFlagshipContent, noResultView,
          tabViewpager, tabs, toolbar);
    }
    // For example, if appbar and collapsing_toolbar exist but ec_loading_view_layout does not, id
    // still holds R.id.ec_loading_view_layout here. The message then ends with that id's full
    // resource name, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
