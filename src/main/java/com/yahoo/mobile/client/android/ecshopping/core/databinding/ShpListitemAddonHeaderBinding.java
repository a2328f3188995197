/*
 * Binds an add-on header layout whose RelativeLayout root is exposed both through getRoot and as
 * listitemProductlistGroupHeader, with a single title text view under it. bind looks the title up
 * by id and throws if it is absent. The inflate overloads inflate the layout and then call bind.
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

public final class ShpListitemAddonHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addonGroupHeaderTitle;

  @NonNull
  public final RelativeLayout listitemProductlistGroupHeader;

  private ShpListitemAddonHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addonGroupHeaderTitle,
      @NonNull RelativeLayout listitemProductlistGroupHeader) {
    this.rootView = rootView;
    this.addonGroupHeaderTitle = addonGroupHeaderTitle;
    this.listitemProductlistGroupHeader = listitemProductlistGroupHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemAddonHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemAddonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only by the addView below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.shp_listitem_addon_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemAddonHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addon_group_header_title;
      // This is the only lookup, so addon_group_header_title is the only id the error can name.
      TextView addonGroupHeaderTitle = rootView.findViewById(id);
      if (addonGroupHeaderTitle == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      RelativeLayout listitemProductlistGroupHeader = (RelativeLayout) rootView;

      return new ShpListitemAddonHeaderBinding((RelativeLayout) rootView, addonGroupHeaderTitle,
          listitemProductlistGroupHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
