/*
 * Binds the sto_ds_brand_promo_layout layout and exposes its FrameLayout root and a single
 * StoRecyclerView child. inflate creates the view tree detached from parent, adds it only when
 * attachToParent is true, and then passes the root to bind, which does the child lookup.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * Holds the views of R.layout.sto_ds_brand_promo_layout.
 */
public final class StoDsBrandPromoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoRecyclerView dsBrandPromoRecyclerView;

  private StoDsBrandPromoLayoutBinding(@NonNull FrameLayout rootView, @NonNull StoRecyclerView dsBrandPromoRecyclerView) {
    this.rootView = rootView;
    this.dsBrandPromoRecyclerView = dsBrandPromoRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsBrandPromoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsBrandPromoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the inflated root layout params that suit that
    // parent while it stays unattached.
    View root = inflater.inflate(R.layout.sto_ds_brand_promo_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsBrandPromoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ds_brand_promo_recycler_view;
      StoRecyclerView dsBrandPromoRecyclerView = rootView.findViewById(id);
      if (dsBrandPromoRecyclerView == null) {
        break missingId;
      }

      return new StoDsBrandPromoLayoutBinding((FrameLayout) rootView, dsBrandPromoRecyclerView);
    }
    // Reached only through the break; getResourceName turns the numeric ID into its resource name
    // for the message, so a missing recycler view is reported by the name of
    // ds_brand_promo_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
