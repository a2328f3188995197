/*
 * Wraps the featured store item layout, whose FeaturedStoreLayout root is exposed both through
 * getRoot and through the field featuredStoreLayout. Both inflate overloads end in bind, which
 * checks the root for null and casts it without looking up any child.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.FeaturedStoreLayout;

/**
 * Holds the views of R.layout.sto_item_featured_store, whose root is featuredStoreLayout itself.
 */
public final class StoItemFeaturedStoreBinding implements ViewBinding {
  @NonNull
  private final FeaturedStoreLayout rootView;

  /**
   * Refers to the same instance as rootView, because bind supplies the root for both constructor
   * arguments.
   */
  @NonNull
  public final FeaturedStoreLayout featuredStoreLayout;

  private StoItemFeaturedStoreBinding(@NonNull FeaturedStoreLayout rootView, @NonNull FeaturedStoreLayout featuredStoreLayout) {
    this.rootView = rootView;
    this.featuredStoreLayout = featuredStoreLayout;
  }

  @Override
  @NonNull
  public FeaturedStoreLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemFeaturedStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemFeaturedStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the method returns the layout root itself. Parent provides layout
    // params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_featured_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemFeaturedStoreBinding bind(@NonNull View rootView) {
    // A null root is reported here as "rootView", because the NonNull annotation is not enforced
    // at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root serves as the bound view with no id lookup, and a non-FeaturedStoreLayout root
    // throws ClassCastException.
    FeaturedStoreLayout featuredStoreLayout = (FeaturedStoreLayout) rootView;

    return new StoItemFeaturedStoreBinding((FeaturedStoreLayout) rootView, featuredStoreLayout);
  }
}
