/*
 * Binds the auc_fragment_booth layout, whose CoordinatorLayout root holds an app bar, an included
 * header, a tab layout with a constraint wrapper and a guideline, a ViewPager2, a chat floating
 * action button and a profile text view. inflate builds the tree and hands it to bind. bind checks
 * eight IDs in a fixed order, wraps the header include in AucFragmentBoothHeaderBinding and
 * constructs the instance. The first missing ID aborts binding with an exception naming it.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentBoothBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarBoothHeader;

  /**
   * Same object as rootView; bind takes it from the root by a cast, not by ID.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FloatingActionButton fabChat;

  /**
   * Nested binding for the header include, giving typed access to the include instead of to the
   * raw view.
   */
  @NonNull
  public final AucFragmentBoothHeaderBinding header;

  @NonNull
  public final TextView liveProfileButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ConstraintLayout tabLayoutWrapper;

  @NonNull
  public final Guideline tabPercentGuideline;

  @NonNull
  public final ViewPager2 viewPager;

  private AucFragmentBoothBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarBoothHeader, @NonNull CoordinatorLayout coordinator,
      @NonNull FloatingActionButton fabChat, @NonNull AucFragmentBoothHeaderBinding header,
      @NonNull TextView liveProfileButton, @NonNull TabLayout tabLayout,
      @NonNull ConstraintLayout tabLayoutWrapper, @NonNull Guideline tabPercentGuideline,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbarBoothHeader = appbarBoothHeader;
    this.coordinator = coordinator;
    this.fabChat = fabChat;
    this.header = header;
    this.liveProfileButton = liveProfileButton;
    this.tabLayout = tabLayout;
    this.tabLayoutWrapper = tabLayoutWrapper;
    this.tabPercentGuideline = tabPercentGuideline;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentBoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentBoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the result is the CoordinatorLayout root that bind casts;
    // attaching to the parent, when requested, happens next.
    View root = inflater.inflate(R.layout.auc_fragment_booth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentBoothBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.appbar_booth_header;
      AppBarLayout appbarBoothHeader = rootView.findViewById(id);
      if (appbarBoothHeader == null) {
        break missingId;
      }

      // This cast comes after the appbar lookup, so a missing appbar_booth_header is reported
      // before a wrong root type is noticed.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.fab_chat;
      FloatingActionButton fabChat = rootView.findViewById(id);
      if (fabChat == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The view found under R.id.header is passed to AucFragmentBoothHeaderBinding.bind, and the
      // header field stores that nested binding.
      AucFragmentBoothHeaderBinding binding_header = AucFragmentBoothHeaderBinding.bind(header);

      id = R.id.live_profile_button;
      TextView liveProfileButton = rootView.findViewById(id);
      if (liveProfileButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_wrapper;
      ConstraintLayout tabLayoutWrapper = rootView.findViewById(id);
      if (tabLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.tab_percent_guideline;
      Guideline tabPercentGuideline = rootView.findViewById(id);
      if (tabPercentGuideline == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same object, so getRoot() and
      // coordinator refer to one view.
      return new AucFragmentBoothBinding((CoordinatorLayout) rootView, appbarBoothHeader,
          coordinator, fabChat, binding_header, liveProfileButton, tabLayout, tabLayoutWrapper,
          tabPercentGuideline, viewPager);
    }
    // Example: if the appbar, the chat button and the header exist but live_profile_button does
    // not, id is R.id.live_profile_button and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
