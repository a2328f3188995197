/*
 * Binds the views of the sto_fragment_topic_group layout: an app bar, a tab strip and a
 * ViewPager2, under a CoordinatorLayout root. Both inflate overloads funnel into bind. bind checks
 * the three children in order and throws naming the first absent id, so every field of a built
 * binding is non-null. mainContent is the same object as the root.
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
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECTabLayout;

public final class StoFragmentTopicGroupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final ECTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private StoFragmentTopicGroupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull CoordinatorLayout mainContent,
      @NonNull ECTabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.mainContent = mainContent;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentTopicGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentTopicGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only provides layout parameters. The optional
    // attach is a separate addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.sto_fragment_topic_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentTopicGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // On a failed lookup, control breaks here with id still set. For example, an app bar and tabs
    // but no pager leaves id at view_pager, and the message names that id.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      // The root cast to CoordinatorLayout, so mainContent and getRoot() return the same object. A
      // root of another class throws ClassCastException before the tab and pager lookups.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.tab_layout;
      ECTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new StoFragmentTopicGroupBinding((CoordinatorLayout) rootView, appbarLayout,
          mainContent, tabLayout, viewPager);
    }
    // The id's full resource name turns the failure into a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
