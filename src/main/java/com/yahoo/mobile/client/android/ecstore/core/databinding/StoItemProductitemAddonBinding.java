/*
 * Gives typed access to the sto_item_productitem_addon layout, whose root is a FrameLayout. It
 * holds an image, a check box, two text views and an inner RelativeLayout. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up addon_image, addon_indicator,
 * addon_price, addon_title and listitem_productlist_content in that order, and throws naming the
 * first one that is absent.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemProductitemAddonBinding implements ViewBinding {
  /**
   * Unlike most bindings in this package, the root here is a FrameLayout, and getRoot returns that
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView addonImage;

  @NonNull
  public final CheckBox addonIndicator;

  @NonNull
  public final TextView addonPrice;

  @NonNull
  public final TextView addonTitle;

  @NonNull
  public final RelativeLayout listitemProductlistContent;

  private StoItemProductitemAddonBinding(@NonNull FrameLayout rootView,
      @NonNull ECSuperImageView addonImage, @NonNull CheckBox addonIndicator,
      @NonNull TextView addonPrice, @NonNull TextView addonTitle,
      @NonNull RelativeLayout listitemProductlistContent) {
    this.rootView = rootView;
    this.addonImage = addonImage;
    this.addonIndicator = addonIndicator;
    this.addonPrice = addonPrice;
    this.addonTitle = addonTitle;
    this.listitemProductlistContent = listitemProductlistContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductitemAddonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductitemAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent; attaching is done explicitly so bind still receives the
    // inflated root.
    View root = inflater.inflate(R.layout.sto_item_productitem_addon, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductitemAddonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is set before each lookup, a break reports the first missing id in the order
    // listed. For example, a layout without addon_price fails there even if addon_title also
    // exists.
    missingId: {
      id = R.id.addon_image;
      ECSuperImageView addonImage = rootView.findViewById(id);
      if (addonImage == null) {
        break missingId;
      }

      id = R.id.addon_indicator;
      CheckBox addonIndicator = rootView.findViewById(id);
      if (addonIndicator == null) {
        break missingId;
      }

      id = R.id.addon_price;
      TextView addonPrice = rootView.findViewById(id);
      if (addonPrice == null) {
        break missingId;
      }

      id = R.id.addon_title;
      TextView addonTitle = rootView.findViewById(id);
      if (addonTitle == null) {
        break missingId;
      }

      id = R.id.listitem_productlist_content;
      RelativeLayout listitemProductlistContent = rootView.findViewById(id);
      if (listitemProductlistContent == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new StoItemProductitemAddonBinding((FrameLayout) rootView, addonImage, addonIndicator,
          addonPrice, addonTitle, listitemProductlistContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
