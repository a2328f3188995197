/*
 * Binds the store info screen, a CoordinatorLayout root with an app bar, a toolbar, an included
 * loading layout, a no-result view and a scrolling content area holding a container and two text
 * views. inflate creates the tree and calls bind, which finds every view by id in a fixed order.
 * bind returns the holder only if all views are present, and otherwise throws naming the first
 * missing id. The loading layout is wrapped by its own binding class, and the root serves as both
 * getRoot and mainFlagshipContent.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;

public final class ShpEsstoreFragmentStoreInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * A nested binding rather than a view, so the loading layout's children are reached through it.
   */
  @NonNull
  public final ShpLayoutLoadingViewBinding ecLoadingViewLayout;

  @NonNull
  public final CoordinatorLayout mainFlagshipContent;

  @NonNull
  public final LinearLayout storeInfoContentContainer;

  @NonNull
  public final NestedScrollView storeInfoContentScrollview;

  @NonNull
  public final TextView storeInfoContentTxt1;

  @NonNull
  public final TextView storeInfoContentTxt2;

  @NonNull
  public final NoResultView storeInfoNoResultView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpEsstoreFragmentStoreInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ShpLayoutLoadingViewBinding ecLoadingViewLayout,
      @NonNull CoordinatorLayout mainFlagshipContent,
      @NonNull LinearLayout storeInfoContentContainer,
      @NonNull NestedScrollView storeInfoContentScrollview, @NonNull TextView storeInfoContentTxt1,
      @NonNull TextView storeInfoContentTxt2, @NonNull NoResultView storeInfoNoResultView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ecLoadingViewLayout = ecLoadingViewLayout;
    this.mainFlagshipContent = mainFlagshipContent;
    this.storeInfoContentContainer = storeInfoContentContainer;
    this.storeInfoContentScrollview = storeInfoContentScrollview;
    this.storeInfoContentTxt1 = storeInfoContentTxt1;
    this.storeInfoContentTxt2 = storeInfoContentTxt2;
    this.storeInfoNoResultView = storeInfoNoResultView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpEsstoreFragmentStoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpEsstoreFragmentStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root is left detached even when parent is given; true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.shp_esstore_fragment_store_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpEsstoreFragmentStoreInfoBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.ec_loading_view_layout;
      // Looked up as a plain View and null-checked under its own id before the nested bind, so a
      // missing include is reported here.
      View ecLoadingViewLayout = rootView.findViewById(id);
      if (ecLoadingViewLayout == null) {
        break missingId;
      }
      // This nested bind runs before store_info_content_container and the later ids are checked.
      ShpLayoutLoadingViewBinding binding_ecLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(ecLoadingViewLayout);

      // The root doubles as mainFlagshipContent; a root of another type fails this cast with
      // ClassCastException before the remaining lookups.
      CoordinatorLayout mainFlagshipContent = (CoordinatorLayout) rootView;

      id = R.id.store_info_content_container;
      LinearLayout storeInfoContentContainer = rootView.findViewById(id);
      if (storeInfoContentContainer == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so the scroll view, container and
      // texts are found however deeply they are nested.
      id = R.id.store_info_content_scrollview;
      NestedScrollView storeInfoContentScrollview = rootView.findViewById(id);
      if (storeInfoContentScrollview == null) {
        break missingId;
      }

      // The two text views are checked as txt1 then txt2, so if both are missing the message names
      // store_info_content_txt1.
      id = R.id.store_info_content_txt1;
      TextView storeInfoContentTxt1 = rootView.findViewById(id);
      if (storeInfoContentTxt1 == null) {
        break missingId;
      }

      id = R.id.store_info_content_txt2;
      TextView storeInfoContentTxt2 = rootView.findViewById(id);
      if (storeInfoContentTxt2 == null) {
        break missingId;
      }

      id = R.id.store_info_no_result_view;
      NoResultView storeInfoNoResultView = rootView.findViewById(id);
      if (storeInfoNoResultView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ShpEsstoreFragmentStoreInfoBinding((CoordinatorLayout) rootView, appbar,
          binding_ecLoadingViewLayout, mainFlagshipContent, storeInfoContentContainer,
          storeInfoContentScrollview, storeInfoContentTxt1, storeInfoContentTxt2,
          storeInfoNoResultView, toolbar);
    }
    // getResourceName turns the int id into its package:type/entry form, which is appended to the
    // message; an id with no matching resource makes this call throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
