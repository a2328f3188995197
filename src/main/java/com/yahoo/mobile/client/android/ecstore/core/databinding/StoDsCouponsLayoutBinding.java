/*
 * Binds sto_ds_coupons_layout, a LinearLayout root containing a TextView and a StoRecyclerView.
 * The inflate overloads feed into bind, which resolves both children by ID and builds the holder
 * only when both exist; otherwise it throws with the missing child's resource name.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

/**
 * Holds the views of R.layout.sto_ds_coupons_layout.
 */
public final class StoDsCouponsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDsAllCoupon;

  @NonNull
  public final StoRecyclerView dsCouponsRecyclerView;

  private StoDsCouponsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDsAllCoupon, @NonNull StoRecyclerView dsCouponsRecyclerView) {
    this.rootView = rootView;
    this.btnDsAllCoupon = btnDsAllCoupon;
    this.dsCouponsRecyclerView = dsCouponsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsCouponsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root gets no layout params
    // specific to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsCouponsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_ds_coupons_layout, parent, false);
    // A null parent with attachToParent true makes this line throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsCouponsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported: btn_ds_all_coupon is tried before
      // ds_coupons_recycler_view.
      id = R.id.btn_ds_all_coupon;
      TextView btnDsAllCoupon = rootView.findViewById(id);
      if (btnDsAllCoupon == null) {
        break missingId;
      }

      id = R.id.ds_coupons_recycler_view;
      StoRecyclerView dsCouponsRecyclerView = rootView.findViewById(id);
      if (dsCouponsRecyclerView == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a LinearLayout; otherwise
      // ClassCastException is thrown instead of the missing-view error.
      return new StoDsCouponsLayoutBinding((LinearLayout) rootView, btnDsAllCoupon, dsCouponsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
