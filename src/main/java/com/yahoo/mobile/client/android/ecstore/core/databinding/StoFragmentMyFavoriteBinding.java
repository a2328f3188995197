/*
 * Binds the my-favorite fragment layout to typed fields so callers skip repeated view lookups.
 * Both inflate overloads inflate the layout and pass the result to bind, and bind can also be
 * called on a root inflated elsewhere. bind finds the app bar, tabs and view pager by id and
 * throws a NullPointerException naming the first one it cannot find. The container field is the
 * root view itself, not a child.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.BaseViewPager;

/**
 * A view binding for the layout file {@link R.layout#sto_fragment_my_favorite}.
 */
public final class StoFragmentMyFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * This is the same object getRoot returns, because bind stores the cast root view here instead
   * of looking up a child.
   */
  @NonNull
  public final FrameLayout myFavoriteContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final BaseViewPager viewPager;

  private StoFragmentMyFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull FrameLayout myFavoriteContainer,
      @NonNull TabLayout tabs, @NonNull BaseViewPager viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.myFavoriteContainer = myFavoriteContainer;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentMyFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent so it can build layout params, but it never attaches the view itself.
   * Attaching happens only through addView below, so passing attachToParent true with a null
   * parent fails there.
   */
  @NonNull
  public static StoFragmentMyFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_fragment_my_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentMyFavoriteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break skips the return and lands on the throw below, so the throw runs only after a
    // lookup returned null, with id still holding that view's id.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      // This cast expects the layout's top element to be a FrameLayout. Any other root type throws
      // ClassCastException here, not the missing-view exception.
      FrameLayout myFavoriteContainer = (FrameLayout) rootView;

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

      return new StoFragmentMyFavoriteBinding((FrameLayout) rootView, appbarLayout,
          myFavoriteContainer, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
