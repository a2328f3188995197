/*
 * Binds the my-voucher fragment layout, whose root is a CoordinatorLayout, to fields for its app
 * bar, tab strip and ViewPager2. Both inflate overloads inflate the layout and hand it to bind.
 * bind checks each required view in a fixed order and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * A view binding for the layout file {@link R.layout#sto_fragment_my_voucher}.
 */
public final class StoFragmentMyVoucherBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  private StoFragmentMyVoucherBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull TabLayout tabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentMyVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent only for layout params, because attachToParent is passed as false.
   * Attaching is done by addView below and only when requested, so true with a null parent fails
   * at that call.
   */
  @NonNull
  public static StoFragmentMyVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_fragment_my_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentMyVoucherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run appbar_layout, tabs, view_pager. For example, if the app bar is found but tabs
    // is not, id still equals R.id.tabs when the block exits, the message names tabs, and
    // view_pager is never searched.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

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

      // The root is cast to CoordinatorLayout only after every lookup succeeds. A root of another
      // type therefore throws ClassCastException instead of the missing-view error.
      return new StoFragmentMyVoucherBinding((CoordinatorLayout) rootView, appbarLayout, tabs,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
