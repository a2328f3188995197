/*
 * Binds the main store layout, whose root is a DrawerLayout, into final typed fields. inflate
 * loads sto_activity_store and delegates to bind. bind checks seven child ids in a fixed order and
 * treats the root itself as dlMainContainer. It hands the included toolbar view to
 * StoToolbarWithSearchBoxBinding.bind, so that nested binding becomes one field. Construction
 * throws at the first id that is missing, so a returned instance has every view lookup satisfied.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoActivityStoreBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CoordinatorLayout contentContainer;

  @NonNull
  public final DrawerLayout dlMainContainer;

  @NonNull
  public final Placeholder extraNavigationItemPlaceholder;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ConstraintLayout pageContainer;

  @NonNull
  public final FrameLayout tabcontent;

  /**
   * A nested binding rather than a view; the toolbar's own views are reached through it.
   */
  @NonNull
  public final StoToolbarWithSearchBoxBinding toolbarWithSearchBox;

  private StoActivityStoreBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull CoordinatorLayout contentContainer,
      @NonNull DrawerLayout dlMainContainer,
      @NonNull Placeholder extraNavigationItemPlaceholder, @NonNull NavigationView navView,
      @NonNull ConstraintLayout pageContainer, @NonNull FrameLayout tabcontent,
      @NonNull StoToolbarWithSearchBoxBinding toolbarWithSearchBox) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.contentContainer = contentContainer;
    this.dlMainContainer = dlMainContainer;
    this.extraNavigationItemPlaceholder = extraNavigationItemPlaceholder;
    this.navView = navView;
    this.pageContainer = pageContainer;
    this.tabcontent = tabcontent;
    this.toolbarWithSearchBox = toolbarWithSearchBox;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach; addView below controls that. A true flag with a null
    // parent fails there with NullPointerException, and the view stays attached if bind then
    // throws.
    View root = inflater.inflate(R.layout.sto_activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityStoreBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so the exception names the first missing id. With both nav_view
      // and page_container absent, for example, the message reports nav_view.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.content_container;
      CoordinatorLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root is cast here, after two lookups. A missing bottom_navigation or content_container
      // is therefore reported before a root of the wrong type raises ClassCastException.
      DrawerLayout dlMainContainer = (DrawerLayout) rootView;

      id = R.id.extra_navigation_item_placeholder;
      Placeholder extraNavigationItemPlaceholder = rootView.findViewById(id);
      if (extraNavigationItemPlaceholder == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.page_container;
      ConstraintLayout pageContainer = rootView.findViewById(id);
      if (pageContainer == null) {
        break missingId;
      }

      // A framework id rather than one from the app's R class, so the exception message would name
      // it under the android package.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = rootView.findViewById(id);
      if (tabcontent == null) {
        break missingId;
      }

      id = R.id.toolbar_with_search_box;
      View toolbarWithSearchBox = rootView.findViewById(id);
      if (toolbarWithSearchBox == null) {
        break missingId;
      }
      // A failure while binding the included layout surfaces from
      // StoToolbarWithSearchBoxBinding.bind itself and is not routed through this method's
      // missingId block.
      StoToolbarWithSearchBoxBinding binding_toolbarWithSearchBox = StoToolbarWithSearchBoxBinding.bind(toolbarWithSearchBox);

      return new StoActivityStoreBinding((DrawerLayout) rootView, bottomNavigation, contentContainer,
          dlMainContainer, extraNavigationItemPlaceholder, navView, pageContainer, tabcontent,
          binding_toolbarWithSearchBox);
    }
    // Reached only through break, with id still holding the value assigned just before the lookup
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
