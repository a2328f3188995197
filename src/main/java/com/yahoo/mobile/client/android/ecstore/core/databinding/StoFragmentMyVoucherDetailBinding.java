/*
 * Binds the voucher-detail fragment layout to fields for its app bar, a ViewStub used as a loading
 * placeholder, a tab strip and a BaseViewPager. The root is a CoordinatorLayout. Both inflate
 * overloads funnel into bind, which finds each child by id in a fixed order and throws a
 * NullPointerException with the resource name of the first id that returns null.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.BaseViewPager;

/**
 * A view binding for the layout file {@link R.layout#sto_fragment_my_voucher_detail}.
 */
public final class StoFragmentMyVoucherDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * A ViewStub removes itself from the hierarchy when it inflates, so this field keeps pointing at
   * the stub, not at the view it turns into.
   */
  @NonNull
  public final ViewStub loadingView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final BaseViewPager viewPager;

  private StoFragmentMyVoucherDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ViewStub loadingView, @NonNull TabLayout tabs,
      @NonNull BaseViewPager viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.loadingView = loadingView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentMyVoucherDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own. The parent only supplies layout params, and addView runs
   * only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static StoFragmentMyVoucherDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_fragment_my_voucher_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentMyVoucherDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Checks run appbar_layout, loading_view, tabs, view_pager. If only loading_view is absent,
    // the block exits after the second lookup with id set to R.id.loading_view, and that name
    // appears in the exception.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ViewStub loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      BaseViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast happens last, so a non-CoordinatorLayout root surfaces as ClassCastException only
      // after all four children were found.
      return new StoFragmentMyVoucherDetailBinding((CoordinatorLayout) rootView, appbarLayout,
          loadingView, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
