/*
 * Binds sto_fragment_store_main_page, whose CoordinatorLayout root holds an AppBarLayout, a coupon
 * shortcut layout, a chat FloatingActionButton, a banner image, a ViewStub, an included
 * store-evaluation layout with its FrameLayout container, a TabLayout and a ViewPager2. bind looks
 * up all nine children in declaration order, wraps the included one with
 * StoIncludeStoreEvaluationBinding.bind, and builds the holder only when none is missing. The
 * inflate overloads create the tree detached, attach it to parent on request, and then call bind.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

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
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * Holds the views of R.layout.sto_fragment_store_main_page.
 */
public final class StoFragmentStoreMainPageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ECStoreCouponShortcutLayout couponShortcut;

  @NonNull
  public final FloatingActionButton fabChat;

  @NonNull
  public final ECSuperImageView imgStoreBanner;

  /**
   * References the ViewStub found at bind time; a ViewStub removes itself from the hierarchy when
   * inflated, so this field keeps pointing at the stub, not at the view it inflates.
   */
  @NonNull
  public final ViewStub loadingViewstub;

  /**
   * Nested binding built from the view with ID store_evaluation, separate from the
   * storeEvaluationContainer frame.
   */
  @NonNull
  public final StoIncludeStoreEvaluationBinding storeEvaluation;

  @NonNull
  public final FrameLayout storeEvaluationContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager;

  private StoFragmentStoreMainPageBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbarLayout, @NonNull ECStoreCouponShortcutLayout couponShortcut, @NonNull FloatingActionButton fabChat, @NonNull ECSuperImageView imgStoreBanner, @NonNull ViewStub loadingViewstub, @NonNull StoIncludeStoreEvaluationBinding storeEvaluation, @NonNull FrameLayout storeEvaluationContainer, @NonNull TabLayout tabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.couponShortcut = couponShortcut;
    this.fabChat = fabChat;
    this.imgStoreBanner = imgStoreBanner;
    this.loadingViewstub = loadingViewstub;
    this.storeEvaluation = storeEvaluation;
    this.storeEvaluationContainer = storeEvaluationContainer;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentStoreMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentStoreMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only supplies layout params, and attaching
    // happens through addView when requested.
    View root = inflater.inflate(R.layout.sto_fragment_store_main_page, parent, false);
    if (attachToParent) {
      // parent must be non-null if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentStoreMainPageBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; after a break at the tabs check, for example, it still
    // equals R.id.tabs for the message below.
    int id;
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.coupon_shortcut;
      ECStoreCouponShortcutLayout couponShortcut = rootView.findViewById(id);
      if (couponShortcut == null) {
        break missingId;
      }

      id = R.id.fab_chat;
      FloatingActionButton fabChat = rootView.findViewById(id);
      if (fabChat == null) {
        break missingId;
      }

      id = R.id.img_store_banner;
      ECSuperImageView imgStoreBanner = rootView.findViewById(id);
      if (imgStoreBanner == null) {
        break missingId;
      }

      id = R.id.loading_viewstub;
      ViewStub loadingViewstub = rootView.findViewById(id);
      if (loadingViewstub == null) {
        break missingId;
      }

      // store_evaluation is found as a plain View and converted below, before the container
      // lookup, so a failure inside the nested bind surfaces ahead of the checks for later
      // children.
      id = R.id.store_evaluation;
      View storeEvaluation = rootView.findViewById(id);
      if (storeEvaluation == null) {
        break missingId;
      }
      StoIncludeStoreEvaluationBinding binding_storeEvaluation = StoIncludeStoreEvaluationBinding.bind(storeEvaluation);

      id = R.id.store_evaluation_container;
      FrameLayout storeEvaluationContainer = rootView.findViewById(id);
      if (storeEvaluationContainer == null) {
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

      // The cast requires a CoordinatorLayout root; all nine lookups have succeeded by this point.
      return new StoFragmentStoreMainPageBinding((CoordinatorLayout) rootView, appbarLayout, couponShortcut, fabChat, imgStoreBanner, loadingViewstub, binding_storeEvaluation, storeEvaluationContainer, tabs, viewPager);
    }
    // getResourceName maps the failing numeric ID back to its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
