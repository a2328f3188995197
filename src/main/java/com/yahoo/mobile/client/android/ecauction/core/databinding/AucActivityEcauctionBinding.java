/*
 * View binding for the main auction screen layout, which has bottom navigation, a navigation
 * placeholder, a footer group, a toolbar, home and search controls and a tab content frame under a
 * FrameLayout root. inflate creates the views and passes the root to bind, which looks up nine
 * children by ID in a fixed order and returns them together with the root. The first child not
 * found ends the lookup with a NullPointerException that names that child's resource.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.AucBottomNavigationView;

public final class AucActivityEcauctionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AucBottomNavigationView bottomNavigation;

  @NonNull
  public final Placeholder extraNavigationItemPlaceholder;

  @NonNull
  public final LinearLayout fakeActionBar;

  @NonNull
  public final Group footerGroup;

  @NonNull
  public final ImageButton ibFakeHome;

  @NonNull
  public final FrameLayout layoutTabContent;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final ConstraintLayout pageContainer;

  @NonNull
  public final AucToolbarBinding toolbarContainer;

  @NonNull
  public final TextView tvFakeSearch;

  private AucActivityEcauctionBinding(@NonNull FrameLayout rootView,
      @NonNull AucBottomNavigationView bottomNavigation,
      @NonNull Placeholder extraNavigationItemPlaceholder, @NonNull LinearLayout fakeActionBar,
      @NonNull Group footerGroup, @NonNull ImageButton ibFakeHome,
      @NonNull FrameLayout layoutTabContent, @NonNull FrameLayout mainFrame,
      @NonNull ConstraintLayout pageContainer, @NonNull AucToolbarBinding toolbarContainer,
      @NonNull TextView tvFakeSearch) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.extraNavigationItemPlaceholder = extraNavigationItemPlaceholder;
    this.fakeActionBar = fakeActionBar;
    this.footerGroup = footerGroup;
    this.ibFakeHome = ibFakeHome;
    this.layoutTabContent = layoutTabContent;
    this.mainFrame = mainFrame;
    this.pageContainer = pageContainer;
    this.toolbarContainer = toolbarContainer;
    this.tvFakeSearch = tvFakeSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucActivityEcauctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucActivityEcauctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, not the parent, which is what
    // bind must receive. The parent is used only for layout parameters until the manual addView
    // below.
    View root = inflater.inflate(R.layout.auc_activity_ecauction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucActivityEcauctionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id always holds the ID tried last, so the exception names the failed lookup. For example, if
    // page_container is absent, the six views already found are dropped and the message names
    // page_container.
    missingId: {
      id = R.id.bottom_navigation;
      // findViewById searches the whole subtree from the root, so these views may sit at any
      // depth.
      AucBottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.extra_navigation_item_placeholder;
      Placeholder extraNavigationItemPlaceholder = rootView.findViewById(id);
      if (extraNavigationItemPlaceholder == null) {
        break missingId;
      }

      id = R.id.fake_action_bar;
      LinearLayout fakeActionBar = rootView.findViewById(id);
      if (fakeActionBar == null) {
        break missingId;
      }

      id = R.id.footer_group;
      // Group and Placeholder are ConstraintLayout helper widgets, found by ID like any other
      // view.
      Group footerGroup = rootView.findViewById(id);
      if (footerGroup == null) {
        break missingId;
      }

      id = R.id.ib_fake_home;
      ImageButton ibFakeHome = rootView.findViewById(id);
      if (ibFakeHome == null) {
        break missingId;
      }

      id = R.id.layout_tab_content;
      FrameLayout layoutTabContent = rootView.findViewById(id);
      if (layoutTabContent == null) {
        break missingId;
      }

      // mainFrame is the root itself rather than a child, so it needs no lookup and leaves id
      // unchanged.
      FrameLayout mainFrame = (FrameLayout) rootView;

      id = R.id.page_container;
      ConstraintLayout pageContainer = rootView.findViewById(id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The toolbar include is wrapped in its own binding object, so its children are reached
      // through toolbarContainer.
      AucToolbarBinding binding_toolbarContainer = AucToolbarBinding.bind(toolbarContainer);

      id = R.id.tv_fake_search;
      TextView tvFakeSearch = rootView.findViewById(id);
      if (tvFakeSearch == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as mainFrame, so both fields
      // refer to the same FrameLayout.
      return new AucActivityEcauctionBinding((FrameLayout) rootView, bottomNavigation,
          extraNavigationItemPlaceholder, fakeActionBar, footerGroup, ibFakeHome,
          layoutTabContent, mainFrame, pageContainer, binding_toolbarContainer, tvFakeSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
