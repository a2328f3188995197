/*
 * Binds the shp_listitem_flash_sale_now_more layout, which exposes only its LinearLayout root and
 * no child views. The inflate overloads build the tree and pass it to bind, which just wraps the
 * root.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemFlashSaleNowMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ShpListitemFlashSaleNowMoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemFlashSaleNowMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemFlashSaleNowMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, then added to parent only when attachToParent is true; a
    // null parent with true throws there.
    View root = inflater.inflate(R.layout.shp_listitem_flash_sale_now_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemFlashSaleNowMoreBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only guard, so a null root is
    // reported with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout's root is not a LinearLayout.
    return new ShpListitemFlashSaleNowMoreBinding((LinearLayout) rootView);
  }
}
