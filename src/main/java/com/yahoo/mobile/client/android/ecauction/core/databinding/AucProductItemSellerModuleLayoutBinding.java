/*
 * Binding for auc_product_item_seller_module_layout that keeps only its LinearLayout root. Both
 * inflate overloads feed bind, which checks the root for null and casts it, with no child views
 * resolved.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucProductItemSellerModuleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AucProductItemSellerModuleLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucProductItemSellerModuleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucProductItemSellerModuleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params based on parent. The
    // manual addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.auc_product_item_seller_module_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucProductItemSellerModuleLayoutBinding bind(@NonNull View rootView) {
    // A null root stops here with the message rootView rather than reaching the constructor. The
    // cast still requires a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AucProductItemSellerModuleLayoutBinding((LinearLayout) rootView);
  }
}
