/*
 * Binds an add-on product row: a RelativeLayout root, also exposed as listitemProductlistContent,
 * holding a SquareImageView, an AppCompatCheckBox, and price and title text views. bind looks the
 * four children up by id in that order and builds the instance only when each is found. The
 * inflate overloads inflate the layout and then call bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpListitemAddonPcdiyProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SquareImageView addonImage;

  @NonNull
  public final AppCompatCheckBox addonIndicator;

  @NonNull
  public final TextView addonPrice;

  @NonNull
  public final TextView addonTitle;

  @NonNull
  public final RelativeLayout listitemProductlistContent;

  private ShpListitemAddonPcdiyProductBinding(@NonNull RelativeLayout rootView,
      @NonNull SquareImageView addonImage, @NonNull AppCompatCheckBox addonIndicator,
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemAddonPcdiyProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemAddonPcdiyProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent so its layout params fit, but left detached until the
    // addView below. That call runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_listitem_addon_pcdiy_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemAddonPcdiyProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.addon_image;
      // The result is cast to SquareImageView on assignment, so a view of another type under
      // addon_image throws ClassCastException instead of taking the break.
      SquareImageView addonImage = rootView.findViewById(id);
      if (addonImage == null) {
        break missingId;
      }

      id = R.id.addon_indicator;
      // addon_indicator is checked second, so if it and addon_title are both missing, the error
      // names addon_indicator.
      AppCompatCheckBox addonIndicator = rootView.findViewById(id);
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

      // This is set from the root rather than found by id. The cast runs after all four lookups
      // and throws ClassCastException for a root that is not a RelativeLayout.
      RelativeLayout listitemProductlistContent = (RelativeLayout) rootView;

      return new ShpListitemAddonPcdiyProductBinding((RelativeLayout) rootView, addonImage,
          addonIndicator, addonPrice, addonTitle, listitemProductlistContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
