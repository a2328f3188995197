/*
 * Inflates the store promotion list layout, or wraps a view that is already inflated, and exposes
 * its FrameLayout root and the StoRecyclerView inside it. Both inflate overloads end in bind,
 * which finds the list by id before it builds the holder.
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
 * Holds the views of R.layout.sto_fragment_store_promotion_list.
 */
public final class StoFragmentStorePromotionListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StoRecyclerView storePromotionList;

  private StoFragmentStorePromotionListBinding(@NonNull FrameLayout rootView, @NonNull StoRecyclerView storePromotionList) {
    this.rootView = rootView;
    this.storePromotionList = storePromotionList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentStorePromotionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentStorePromotionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that the return value is the layout root
    // rather than the parent, while parent still supplies layout params. When attachToParent is
    // true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.sto_fragment_store_promotion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentStorePromotionListBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so after a break the error message names the view that was not
    // found, here the resource name of store_promotion_list.
    missingId: {
      id = R.id.store_promotion_list;
      StoRecyclerView storePromotionList = rootView.findViewById(id);
      if (storePromotionList == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new StoFragmentStorePromotionListBinding((FrameLayout) rootView, storePromotionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
