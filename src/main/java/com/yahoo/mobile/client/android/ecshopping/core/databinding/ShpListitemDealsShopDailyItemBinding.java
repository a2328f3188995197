/*
 * Wraps a layout whose root view is itself a MaterialButton, exposing it both through getRoot and
 * as the button field. inflate creates the layout. bind only checks and casts the root, because
 * there are no children to look up.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemDealsShopDailyItemBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton button;

  private ShpListitemDealsShopDailyItemBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsShopDailyItemBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of the id lookups used elsewhere. It throws a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed: the button is the root, so button and rootView are the same
    // object. A root of any other type throws ClassCastException here.
    MaterialButton button = (MaterialButton) rootView;

    return new ShpListitemDealsShopDailyItemBinding((MaterialButton) rootView, button);
  }

  @NonNull
  public static ShpListitemDealsShopDailyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsShopDailyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_listitem_deals_shop_daily_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
