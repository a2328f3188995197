/*
 * Binds one item from sto_item_horizontal_layout_item: an ECSuperImageView and two TextViews with
 * IDs horizontal_layout_item_name and horizontal_layout_item_price under a LinearLayout root.
 * inflate produces the view tree, and bind resolves the three children once so callers can fill
 * them without repeated lookups.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * Holds the views of R.layout.sto_item_horizontal_layout_item.
 */
public final class StoItemHorizontalLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ECSuperImageView horizontalLayoutItemImage;

  @NonNull
  public final TextView horizontalLayoutItemName;

  @NonNull
  public final TextView horizontalLayoutItemPrice;

  private StoItemHorizontalLayoutItemBinding(@NonNull LinearLayout rootView, @NonNull ECSuperImageView horizontalLayoutItemImage, @NonNull TextView horizontalLayoutItemName, @NonNull TextView horizontalLayoutItemPrice) {
    this.rootView = rootView;
    this.horizontalLayoutItemImage = horizontalLayoutItemImage;
    this.horizontalLayoutItemName = horizontalLayoutItemName;
    this.horizontalLayoutItemPrice = horizontalLayoutItemPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemHorizontalLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemHorizontalLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but never attaches. The addView below does the
    // attaching, so a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.sto_item_horizontal_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemHorizontalLayoutItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order image, name, price, and the first null breaks out with id set to
    // that view. So if both name and price are missing, the error reports only
    // horizontal_layout_item_name.
    missingId: {
      id = R.id.horizontal_layout_item_image;
      ECSuperImageView horizontalLayoutItemImage = rootView.findViewById(id);
      if (horizontalLayoutItemImage == null) {
        break missingId;
      }

      id = R.id.horizontal_layout_item_name;
      TextView horizontalLayoutItemName = rootView.findViewById(id);
      if (horizontalLayoutItemName == null) {
        break missingId;
      }

      id = R.id.horizontal_layout_item_price;
      TextView horizontalLayoutItemPrice = rootView.findViewById(id);
      if (horizontalLayoutItemPrice == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new StoItemHorizontalLayoutItemBinding((LinearLayout) rootView, horizontalLayoutItemImage, horizontalLayoutItemName, horizontalLayoutItemPrice);
    }
    // Builds the error message from the failed ID's resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
