/*
 * Wraps the shp_item_popupwindow_ds_tab layout, whose root is a lone TextView. The binding keeps
 * only that view. inflate creates the layout and hands it to bind, which null-checks and casts it.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpItemPopupwindowDsTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ShpItemPopupwindowDsTabBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemPopupwindowDsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemPopupwindowDsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, because attachToRoot is false.
    View root = inflater.inflate(R.layout.shp_item_popupwindow_ds_tab, parent, false);
    if (attachToParent) {
      // This dereferences parent, so attachToParent true with a null parent throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemPopupwindowDsTabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no children there is nothing to look up; a root that is not a TextView throws
    // ClassCastException.
    return new ShpItemPopupwindowDsTabBinding((TextView) rootView);
  }
}
