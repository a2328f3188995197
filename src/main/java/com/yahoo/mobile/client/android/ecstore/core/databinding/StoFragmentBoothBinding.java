/*
 * Collects the booth screen's views under a CoordinatorLayout root: app bar, tabs, pager, coupon
 * shortcut, chat button, a loading ViewStub, and two included layouts bound through their own
 * binding classes. inflate inflates the layout detached, adds it to the parent when asked, and
 * delegates to bind. bind looks children up by ID in a fixed order and throws a
 * NullPointerException carrying the resource name of the first one absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreCouponShortcutLayout;

public final class StoFragmentBoothBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * Nested binding for the included header, built from the view found under R.id.booth_header.
   */
  @NonNull
  public final StoIncludeBoothHeaderBinding boothHeader;

  @NonNull
  public final ECStoreCouponShortcutLayout couponShortcut;

  @NonNull
  public final StoEmptyContentBinding emptyView;

  @NonNull
  public final FloatingActionButton fabChat;

  /**
   * Kept as an uninflated stub reference; nothing in this class inflates it.
   */
  @NonNull
  public final ViewStub loadingViewstub;

  /**
   * The same object as the root, cast rather than looked up, so it can never be absent; getRoot
   * and this field alias each other.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  private StoFragmentBoothBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull StoIncludeBoothHeaderBinding boothHeader,
      @NonNull ECStoreCouponShortcutLayout couponShortcut, @NonNull StoEmptyContentBinding emptyView,
      @NonNull FloatingActionButton fabChat, @NonNull ViewStub loadingViewstub,
      @NonNull CoordinatorLayout mainContent, @NonNull TabLayout tabs,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.boothHeader = boothHeader;
    this.couponShortcut = couponShortcut;
    this.emptyView = emptyView;
    this.fabChat = fabChat;
    this.loadingViewstub = loadingViewstub;
    this.mainContent = mainContent;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentBoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentBoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater: the root is added to the parent afterwards, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_fragment_booth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentBoothBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so breaking out leaves the failing ID for the message after
    // the block; the first absent view in this order is the one reported.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.booth_header;
      View boothHeader = rootView.findViewById(id);
      if (boothHeader == null) {
        break missingId;
      }
      // The include is bound right after its lookup, so a failure inside the header's own binding
      // surfaces before later children are checked.
      StoIncludeBoothHeaderBinding binding_boothHeader = StoIncludeBoothHeaderBinding.bind(boothHeader);

      id = R.id.coupon_shortcut;
      ECStoreCouponShortcutLayout couponShortcut = rootView.findViewById(id);
      if (couponShortcut == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }
      StoEmptyContentBinding binding_emptyView = StoEmptyContentBinding.bind(emptyView);

      id = R.id.fab_chat;
      FloatingActionButton fabChat = rootView.findViewById(id);
      if (fabChat == null) {
        break missingId;
      }

      id = R.id.loading_viewstub;
      ViewStub loadingViewstub = rootView.findViewById(id);
      if (loadingViewstub == null) {
        break missingId;
      }

      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new StoFragmentBoothBinding((CoordinatorLayout) rootView, appbarLayout,
          binding_boothHeader, couponShortcut, binding_emptyView, fabChat, loadingViewstub,
          mainContent, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
