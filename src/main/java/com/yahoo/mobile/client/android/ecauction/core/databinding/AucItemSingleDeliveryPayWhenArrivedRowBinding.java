/*
 * Binds one delivery-option row: a `RelativeLayout` holding a checkbox, description, editable
 * price, spec text, spec detail and unit text. `inflate` builds the row and passes its root to
 * `bind`. `bind` looks up the six children in a fixed order and hands them to the private
 * constructor. The first missing one aborts with an exception naming its id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucItemSingleDeliveryPayWhenArrivedRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox deliveryItemCheckbox;

  @NonNull
  public final TextView deliveryItemDesc;

  /**
   * Typed as `EditText`, so the layout must supply that class or a subclass under this id or
   * `bind` throws `ClassCastException`.
   */
  @NonNull
  public final EditText deliveryItemPrice;

  @NonNull
  public final TextView deliveryItemSpec;

  @NonNull
  public final TextView deliveryItemSpecDetail;

  @NonNull
  public final TextView deliveryItemUnit;

  private AucItemSingleDeliveryPayWhenArrivedRowBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox deliveryItemCheckbox, @NonNull TextView deliveryItemDesc,
      @NonNull EditText deliveryItemPrice, @NonNull TextView deliveryItemSpec,
      @NonNull TextView deliveryItemSpecDetail, @NonNull TextView deliveryItemUnit) {
    this.rootView = rootView;
    this.deliveryItemCheckbox = deliveryItemCheckbox;
    this.deliveryItemDesc = deliveryItemDesc;
    this.deliveryItemPrice = deliveryItemPrice;
    this.deliveryItemSpec = deliveryItemSpec;
    this.deliveryItemSpecDetail = deliveryItemSpecDetail;
    this.deliveryItemUnit = deliveryItemUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the `RelativeLayout` that `bind` cast from the inflated root.
    return rootView;
  }

  @NonNull
  public static AucItemSingleDeliveryPayWhenArrivedRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds the row with no parent, so it comes back unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucItemSingleDeliveryPayWhenArrivedRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A true `attachToParent` adds the row below, and then
    // `parent` must be non-null or `addView` throws `NullPointerException`.
    View root = inflater.inflate(R.layout.auc_item_single_delivery_pay_when_arrived_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucItemSingleDeliveryPayWhenArrivedRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The checkbox is looked up first, so a layout missing both it and the unit reports only the
      // checkbox id.
      id = R.id.delivery_item_checkbox;
      CheckBox deliveryItemCheckbox = rootView.findViewById(id);
      if (deliveryItemCheckbox == null) {
        break missingId;
      }

      id = R.id.delivery_item_desc;
      TextView deliveryItemDesc = rootView.findViewById(id);
      if (deliveryItemDesc == null) {
        break missingId;
      }

      id = R.id.delivery_item_price;
      EditText deliveryItemPrice = rootView.findViewById(id);
      if (deliveryItemPrice == null) {
        break missingId;
      }

      id = R.id.delivery_item_spec;
      TextView deliveryItemSpec = rootView.findViewById(id);
      if (deliveryItemSpec == null) {
        break missingId;
      }

      id = R.id.delivery_item_spec_detail;
      TextView deliveryItemSpecDetail = rootView.findViewById(id);
      if (deliveryItemSpecDetail == null) {
        break missingId;
      }

      id = R.id.delivery_item_unit;
      TextView deliveryItemUnit = rootView.findViewById(id);
      if (deliveryItemUnit == null) {
        break missingId;
      }

      // The `RelativeLayout` cast follows the six lookups, so a root of the wrong type throws
      // `ClassCastException` only after every child has been found.
      return new AucItemSingleDeliveryPayWhenArrivedRowBinding((RelativeLayout) rootView,
          deliveryItemCheckbox, deliveryItemDesc, deliveryItemPrice, deliveryItemSpec,
          deliveryItemSpecDetail, deliveryItemUnit);
    }
    // `getResourceName` turns the failed id into its `package:type/entry` form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
