/*
 * Binds the auc_fragment_bidded_listing_main layout, a LinearLayout root holding a TabLayout and a
 * ViewPager2. inflate creates the tree, and bind resolves both children, tab_layout first and then
 * view_pager. If either is missing, bind raises an exception naming its ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentBiddedListingMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private AucFragmentBiddedListingMainBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBiddedListingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBiddedListingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is this layout's root; attaching, when
    // requested, is done by the addView below.
    View root = inflater.inflate(R.layout.auc_fragment_bidded_listing_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBiddedListingMainBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only once tab_layout was found, so a layout lacking both children reports
      // tab_layout, not view_pager.
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a root of another type with both
      // children present throws ClassCastException.
      return new AucFragmentBiddedListingMainBinding((LinearLayout) rootView, tabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
