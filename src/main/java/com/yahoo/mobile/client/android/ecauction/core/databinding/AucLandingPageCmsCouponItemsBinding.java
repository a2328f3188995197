/*
 * Binds the auc_landing_page_cms_coupon_items layout: a LinearLayout root, a RecyclerView and one
 * TextView. The inflate overloads create the tree, attach it on request and pass it to bind. bind
 * resolves the two children by id and builds the binding only if both exist; otherwise it throws a
 * NullPointerException naming the missing id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPageCmsCouponItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same LinearLayout that getRoot returns. It comes from casting the root, not from a
   * lookup.
   */
  @NonNull
  public final LinearLayout landingPageCmsCouponItems;

  @NonNull
  public final RecyclerView landingPageCmsCouponItemsRecyclerView;

  @NonNull
  public final TextView tvSeeAll;

  private AucLandingPageCmsCouponItemsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout landingPageCmsCouponItems,
      @NonNull RecyclerView landingPageCmsCouponItemsRecyclerView, @NonNull TextView tvSeeAll) {
    this.rootView = rootView;
    this.landingPageCmsCouponItems = landingPageCmsCouponItems;
    this.landingPageCmsCouponItemsRecyclerView = landingPageCmsCouponItemsRecyclerView;
    this.tvSeeAll = tvSeeAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPageCmsCouponItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPageCmsCouponItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only lends layout parameters. When attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.auc_landing_page_cms_coupon_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPageCmsCouponItemsBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // before the ids are checked.
      LinearLayout landingPageCmsCouponItems = (LinearLayout) rootView;

      id = R.id.landing_page_cms_coupon_items_recycler_view;
      RecyclerView landingPageCmsCouponItemsRecyclerView = rootView.findViewById(id);
      if (landingPageCmsCouponItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_see_all;
      TextView tvSeeAll = rootView.findViewById(id);
      if (tvSeeAll == null) {
        break missingId;
      }

      return new AucLandingPageCmsCouponItemsBinding((LinearLayout) rootView,
          landingPageCmsCouponItems, landingPageCmsCouponItemsRecyclerView, tvSeeAll);
    }
    // If the recycler view is found but tv_see_all is not, id is tv_see_all and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
