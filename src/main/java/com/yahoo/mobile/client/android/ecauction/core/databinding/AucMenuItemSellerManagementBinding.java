/*
 * Binds a menu item layout that consists of a single TextView, so the root and sellerManagementTv
 * are the same view. There are no child lookups: bind only rejects a null root and casts it, while
 * inflate creates the view and optionally adds it to a parent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucMenuItemSellerManagementBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sellerManagementTv;

  private AucMenuItemSellerManagementBinding(@NonNull TextView rootView,
      @NonNull TextView sellerManagementTv) {
    this.rootView = rootView;
    this.sellerManagementTv = sellerManagementTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMenuItemSellerManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMenuItemSellerManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_menu_item_seller_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMenuItemSellerManagementBinding bind(@NonNull View rootView) {
    // The check is explicit because, with no findViewById call, a null root would otherwise pass
    // through the cast and constructor unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the layout root is not a TextView.
    TextView sellerManagementTv = (TextView) rootView;

    return new AucMenuItemSellerManagementBinding((TextView) rootView, sellerManagementTv);
  }
}
