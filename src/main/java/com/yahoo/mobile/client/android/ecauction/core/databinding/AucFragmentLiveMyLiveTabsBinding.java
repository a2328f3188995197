/*
 * Pairs the TabLayout and ViewPager2 of the auc_fragment_live_my_live_tabs layout with its
 * LinearLayout root. Both inflate overloads inflate the layout and hand the root to bind. bind
 * finds tab_layout and then viewpager, and throws a NullPointerException naming the first id it
 * cannot find. Because the constructor is private and bind reaches it only after both lookups
 * succeed, each field of a returned binding is non-null.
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

public final class AucFragmentLiveMyLiveTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Stores references only; bind's null checks are what make the NonNull annotations true.
   */
  private AucFragmentLiveMyLiveTabsBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLiveMyLiveTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLiveMyLiveTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root, not the parent. The
    // parent still provides layout params, and a true flag is honored by the addView just below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_live_my_live_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentLiveMyLiveTabsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block with id holding the failed lookup. If both views are missing,
    // tab_layout is reported, because it is checked first.
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new AucFragmentLiveMyLiveTabsBinding((LinearLayout) rootView, tabLayout, viewpager);
    }
    // Converts the numeric id to its resource name, such as one ending in id/viewpager, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
