/*
 * Binds the flash sale list screen, whose CoordinatorLayout root holds an app bar, a collapsing
 * toolbar, a tab strip, a view pager and two text views for an event title and subtitle. inflate
 * builds the tree and delegates to bind. bind looks up the six children by id in a fixed order and
 * passes them to the private constructor, and the first missing one aborts with an exception
 * naming it. The binding only holds references: connecting flashSaleTabs to flashSaleTabViewpager
 * or filling in the texts is left to the caller.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentMainFlashSaleListScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ViewPager flashSaleTabViewpager;

  @NonNull
  public final TabLayout flashSaleTabs;

  @NonNull
  public final TextView tvFlashSaleEventSubtitle;

  @NonNull
  public final TextView tvFlashSaleEventTitle;

  /**
   * Only bind calls this. The two TextView parameters come subtitle first, then title; swapping
   * them would compile but would put each text view in the other's field.
   */
  private AucFragmentMainFlashSaleListScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ViewPager flashSaleTabViewpager, @NonNull TabLayout flashSaleTabs,
      @NonNull TextView tvFlashSaleEventSubtitle, @NonNull TextView tvFlashSaleEventTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.flashSaleTabViewpager = flashSaleTabViewpager;
    this.flashSaleTabs = flashSaleTabs;
    this.tvFlashSaleEventSubtitle = tvFlashSaleEventSubtitle;
    this.tvFlashSaleEventTitle = tvFlashSaleEventTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMainFlashSaleListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMainFlashSaleListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; attachToParent true requires a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.auc_fragment_main_flash_sale_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainFlashSaleListScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out here with id still set to the id it searched for, so the code
    // after the block names exactly that view.
    missingId: {
      // Lookups run in the order appbar, collapsing_toolbar, flash_sale_tab_viewpager,
      // flash_sale_tabs, subtitle, title; for example, with both collapsing_toolbar and
      // flash_sale_tabs absent, only collapsing_toolbar is reported.
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.flash_sale_tab_viewpager;
      ViewPager flashSaleTabViewpager = rootView.findViewById(id);
      if (flashSaleTabViewpager == null) {
        break missingId;
      }

      id = R.id.flash_sale_tabs;
      TabLayout flashSaleTabs = rootView.findViewById(id);
      if (flashSaleTabs == null) {
        break missingId;
      }

      id = R.id.tv_flash_sale_event_subtitle;
      TextView tvFlashSaleEventSubtitle = rootView.findViewById(id);
      if (tvFlashSaleEventSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_flash_sale_event_title;
      TextView tvFlashSaleEventTitle = rootView.findViewById(id);
      if (tvFlashSaleEventTitle == null) {
        break missingId;
      }

      // Reached only once all six views are found; the root cast here is the last check before
      // construction.
      return new AucFragmentMainFlashSaleListScreenBinding((CoordinatorLayout) rootView, appbar,
          collapsingToolbar, flashSaleTabViewpager, flashSaleTabs, tvFlashSaleEventSubtitle,
          tvFlashSaleEventTitle);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, for
    // example ending in id/appbar when the app bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
