/*
 * Binds the shp_listitem_gwp_info_gift layout to typed references for its eight child views under
 * a ConstraintLayout root. The inflate overloads create the tree and pass it to bind. bind
 * resolves each id in a fixed order and builds the holder only when all are present. Otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.MaskURLImageView;

public final class ShpListitemGwpInfoGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper that is still a View, so findViewById finds it like any child.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Typed as plain View, so any view carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView giftAttrName;

  @NonNull
  public final TextView giftAttrValue;

  @NonNull
  public final MaskURLImageView giftImage;

  @NonNull
  public final TextView giftName;

  @NonNull
  public final TextView giftQuantityName;

  @NonNull
  public final TextView giftQuantityValue;

  private ShpListitemGwpInfoGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull View divider, @NonNull TextView giftAttrName,
      @NonNull TextView giftAttrValue, @NonNull MaskURLImageView giftImage,
      @NonNull TextView giftName, @NonNull TextView giftQuantityName,
      @NonNull TextView giftQuantityValue) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.giftAttrName = giftAttrName;
    this.giftAttrValue = giftAttrValue;
    this.giftImage = giftImage;
    this.giftName = giftName;
    this.giftQuantityName = giftQuantityName;
    this.giftQuantityValue = giftQuantityValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemGwpInfoGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemGwpInfoGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root is returned; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.shp_listitem_gwp_info_gift, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemGwpInfoGiftBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The fixed order decides the message: with gift_name and gift_quantity_value both missing,
      // the error cites gift_name, because it is checked first.
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gift_attr_name;
      TextView giftAttrName = rootView.findViewById(id);
      if (giftAttrName == null) {
        break missingId;
      }

      id = R.id.gift_attr_value;
      TextView giftAttrValue = rootView.findViewById(id);
      if (giftAttrValue == null) {
        break missingId;
      }

      id = R.id.gift_image;
      // A view of a different class under gift_image fails with ClassCastException on assignment,
      // before the null check.
      MaskURLImageView giftImage = rootView.findViewById(id);
      if (giftImage == null) {
        break missingId;
      }

      id = R.id.gift_name;
      TextView giftName = rootView.findViewById(id);
      if (giftName == null) {
        break missingId;
      }

      id = R.id.gift_quantity_name;
      TextView giftQuantityName = rootView.findViewById(id);
      if (giftQuantityName == null) {
        break missingId;
      }

      id = R.id.gift_quantity_value;
      TextView giftQuantityValue = rootView.findViewById(id);
      if (giftQuantityValue == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new ShpListitemGwpInfoGiftBinding((ConstraintLayout) rootView, barrier, divider,
          giftAttrName, giftAttrValue, giftImage, giftName, giftQuantityName, giftQuantityValue);
    }
    // Resolves the held id to its resource name, so the message names the missing view rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
