/*
 * Holds typed references to the views of the posted-items layout: a RelativeLayout root with a
 * view stub, a mask view, a RecyclerView, a filter spinner and a swipe-refresh layout. Either
 * inflate overload builds the view tree and passes it to bind. bind looks up each required child
 * by ID and constructs the binding only when every one is found. A missing child makes bind throw
 * a NullPointerException naming the first absent ID, so callers get a fully populated object or
 * none at all.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.FilterOptionSpinner;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;

public final class AucFragmentPostedItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewStub freeAdvertisementPromotion;

  @NonNull
  public final View layoutPostedItemMask;

  /**
   * Same object as rootView, because bind casts the root itself rather than looking this view up
   * by ID.
   */
  @NonNull
  public final RelativeLayout postedItemBase;

  @NonNull
  public final RecyclerView postedItemRv;

  @NonNull
  public final FilterOptionSpinner spinnerFilterOptionPostedItemList;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  private AucFragmentPostedItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewStub freeAdvertisementPromotion, @NonNull View layoutPostedItemMask,
      @NonNull RelativeLayout postedItemBase, @NonNull RecyclerView postedItemRv,
      @NonNull FilterOptionSpinner spinnerFilterOptionPostedItemList,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.freeAdvertisementPromotion = freeAdvertisementPromotion;
    this.layoutPostedItemMask = layoutPostedItemMask;
    this.postedItemBase = postedItemBase;
    this.postedItemRv = postedItemRv;
    this.spinnerFilterOptionPostedItemList = spinnerFilterOptionPostedItemList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPostedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPostedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps the return value as
    // the layout's own root, which bind needs, while passing parent still lets its layout params
    // apply. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.auc_fragment_posted_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPostedItemsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still set to
    // the absent view. Lookups run in order, so the first missing view is the one reported.
    missingId: {
      id = R.id.free_advertisement_promotion;
      ViewStub freeAdvertisementPromotion = rootView.findViewById(id);
      if (freeAdvertisementPromotion == null) {
        break missingId;
      }

      id = R.id.layout_posted_item_mask;
      View layoutPostedItemMask = rootView.findViewById(id);
      if (layoutPostedItemMask == null) {
        break missingId;
      }

      // The root doubles as this field, so a root that is not a RelativeLayout fails here with a
      // ClassCastException rather than a missing-ID error.
      RelativeLayout postedItemBase = (RelativeLayout) rootView;

      id = R.id.posted_item_rv;
      RecyclerView postedItemRv = rootView.findViewById(id);
      if (postedItemRv == null) {
        break missingId;
      }

      id = R.id.spinner_filter_option_posted_item_list;
      FilterOptionSpinner spinnerFilterOptionPostedItemList = rootView.findViewById(id);
      if (spinnerFilterOptionPostedItemList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new AucFragmentPostedItemsBinding((RelativeLayout) rootView, freeAdvertisementPromotion,
          layoutPostedItemMask, postedItemBase, postedItemRv, spinnerFilterOptionPostedItemList,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
