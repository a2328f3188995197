/*
 * Binds the live-product module title layout, whose LinearLayout root holds a BadgeView and a
 * TextView; inflate creates the layout and passes it to bind, which looks up both children by ID
 * and throws if either is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.BadgeView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLiveProductModuleTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BadgeView tvNumber;

  @NonNull
  public final TextView tvTotalProduct;

  private AucLiveProductModuleTitleBinding(@NonNull LinearLayout rootView,
      @NonNull BadgeView tvNumber, @NonNull TextView tvTotalProduct) {
    this.rootView = rootView;
    this.tvNumber = tvNumber;
    this.tvTotalProduct = tvTotalProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveProductModuleTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveProductModuleTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only provides layout params; attachToParent true needs
    // a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.auc_live_product_module_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveProductModuleTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    // tv_number is checked before tv_total_product, so when both are missing the error names
    // tv_number, the first failure.
    missingId: {
      id = R.id.tv_number;
      BadgeView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_total_product;
      TextView tvTotalProduct = rootView.findViewById(id);
      if (tvTotalProduct == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view is
      // another type.
      return new AucLiveProductModuleTitleBinding((LinearLayout) rootView, tvNumber,
          tvTotalProduct);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
