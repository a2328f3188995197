/*
 * Binds a list item that shows one removable product choice. inflate creates the item and passes
 * its root to bind. bind resolves seven required views by id: a gift preview list, a gift tag,
 * option, image, price and title views, and a remove button. They are stored in final fields
 * beside a ConstraintLayout root. bind fails on the first id it cannot find, so a binding exists
 * only when the layout has every view.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpItemRemovableSpecBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ECRecyclerView giftPreview;

  @NonNull
  public final TextView giftTag;

  @NonNull
  public final TextView removableOptionValue;

  @NonNull
  public final URLImageView removableProductImage;

  @NonNull
  public final TextView removableProductPrice;

  @NonNull
  public final TextView removableProductTitle;

  @NonNull
  public final ImageButton removeButton;

  private ShpItemRemovableSpecBinding(@NonNull ConstraintLayout rootView,
      @NonNull ECRecyclerView giftPreview, @NonNull TextView giftTag,
      @NonNull TextView removableOptionValue, @NonNull URLImageView removableProductImage,
      @NonNull TextView removableProductPrice, @NonNull TextView removableProductTitle,
      @NonNull ImageButton removeButton) {
    this.rootView = rootView;
    this.giftPreview = giftPreview;
    this.giftTag = giftTag;
    this.removableOptionValue = removableOptionValue;
    this.removableProductImage = removableProductImage;
    this.removableProductPrice = removableProductPrice;
    this.removableProductTitle = removableProductTitle;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpItemRemovableSpecBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the item gets no LayoutParams from its XML root attributes and stays
    // detached until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpItemRemovableSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to compute LayoutParams here. Attaching waits until attachToParent is
    // checked, and a true value with a null parent cannot be attached.
    View root = inflater.inflate(R.layout.shp_item_removable_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpItemRemovableSpecBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run from gift_preview to remove_button. If gift_tag is absent, for example, the
    // break happens with id set to R.id.gift_tag, and that id is reported.
    missingId: {
      id = R.id.gift_preview;
      ECRecyclerView giftPreview = rootView.findViewById(id);
      if (giftPreview == null) {
        break missingId;
      }

      id = R.id.gift_tag;
      TextView giftTag = rootView.findViewById(id);
      if (giftTag == null) {
        break missingId;
      }

      id = R.id.removable_option_value;
      TextView removableOptionValue = rootView.findViewById(id);
      if (removableOptionValue == null) {
        break missingId;
      }

      id = R.id.removable_product_image;
      URLImageView removableProductImage = rootView.findViewById(id);
      if (removableProductImage == null) {
        break missingId;
      }

      id = R.id.removable_product_price;
      TextView removableProductPrice = rootView.findViewById(id);
      if (removableProductPrice == null) {
        break missingId;
      }

      id = R.id.removable_product_title;
      TextView removableProductTitle = rootView.findViewById(id);
      if (removableProductTitle == null) {
        break missingId;
      }

      id = R.id.remove_button;
      ImageButton removeButton = rootView.findViewById(id);
      if (removeButton == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ShpItemRemovableSpecBinding((ConstraintLayout) rootView, giftPreview, giftTag,
          removableOptionValue, removableProductImage, removableProductPrice,
          removableProductTitle, removeButton);
    }
    // The full resource name of the first missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
