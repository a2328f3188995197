/*
 * Binds the shp_activity_shopping layout, whose root is a DrawerLayout, to typed fields for the
 * app bar, bottom navigation, coordinator, navigation drawer, fragment container, a placeholder
 * and a view stub. The inflate overloads inflate the layout and pass its root to bind. bind finds
 * each child by id in a fixed order and fails with a NullPointerException naming the first missing
 * id. The root itself fills both the private rootView and the public drawerLayout field, so the
 * two always refer to the same view.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Placeholder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECBottomNavigationView;

public final class ShpActivityShoppingBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ECBottomNavigationView bottomNavView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Placeholder extraNavigationItemPlaceholder;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final NavigationView navView;

  /**
   * Held as a ViewStub: once inflated, a stub removes itself from the hierarchy, so after that
   * this field no longer points at an attached view and the inflated content must be reached
   * another way.
   */
  @NonNull
  public final ViewStub smallPromoCover;

  private ShpActivityShoppingBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ECBottomNavigationView bottomNavView, @NonNull CoordinatorLayout coordinator,
      @NonNull DrawerLayout drawerLayout, @NonNull Placeholder extraNavigationItemPlaceholder,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull NavigationView navView,
      @NonNull ViewStub smallPromoCover) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomNavView = bottomNavView;
    this.coordinator = coordinator;
    this.drawerLayout = drawerLayout;
    this.extraNavigationItemPlaceholder = extraNavigationItemPlaceholder;
    this.fragmentContainerView = fragmentContainerView;
    this.navView = navView;
    this.smallPromoCover = smallPromoCover;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivityShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the DrawerLayout root, not the parent; when
    // attachToParent is true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.shp_activity_shopping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityShoppingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_nav_view;
      ECBottomNavigationView bottomNavView = rootView.findViewById(id);
      if (bottomNavView == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      // The root doubles as the drawer, so no lookup or id update is needed and this step cannot
      // break out; the cast throws ClassCastException if the root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.extra_navigation_item_placeholder;
      Placeholder extraNavigationItemPlaceholder = rootView.findViewById(id);
      if (extraNavigationItemPlaceholder == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = rootView.findViewById(id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.small_promo_cover;
      ViewStub smallPromoCover = rootView.findViewById(id);
      if (smallPromoCover == null) {
        break missingId;
      }

      return new ShpActivityShoppingBinding((DrawerLayout) rootView, appbar, bottomNavView,
          coordinator, drawerLayout, extraNavigationItemPlaceholder, fragmentContainerView, navView,
          smallPromoCover);
    }
    // id still holds the last id assigned, which is the lookup that failed, so the message names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
