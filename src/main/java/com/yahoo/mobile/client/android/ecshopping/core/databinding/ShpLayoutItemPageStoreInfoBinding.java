/*
 * Binds a small store-info row: a RelativeLayout root holding a URLImageView icon and a TextView
 * name. inflate creates it from R.layout.shp_layout_item_page_store_info and hands the root to
 * bind, which looks both children up by id and returns them in final fields or throws naming the
 * missing id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

/**
 * ViewBinding implementation for shp_layout_item_page_store_info.xml
 */
public final class ShpLayoutItemPageStoreInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final URLImageView icon;

  @NonNull
  public final TextView name;

  private ShpLayoutItemPageStoreInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull URLImageView icon, @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageStoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so bind receives the inflated root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.shp_layout_item_page_store_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageStoreInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is checked first; if it is missing, the name is never looked up and only
      // R.id.icon is reported.
      id = R.id.icon;
      URLImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both children were found, so a missing child is
      // reported before a wrong root type.
      return new ShpLayoutItemPageStoreInfoBinding((RelativeLayout) rootView, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
