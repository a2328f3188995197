/*
 * Binds the auc_item_single_delivery_sub_row layout to typed fields: its LinearLayout root, plus a
 * CheckBox, a TextView and an EditText found inside it. Either inflate overload builds the view
 * tree and passes it to bind. bind looks up each child by id and creates the binding only when all
 * three are found. Otherwise it throws a NullPointerException that names the first id it could not
 * find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucItemSingleDeliverySubRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox deliveryItemCheckbox;

  @NonNull
  public final TextView deliveryItemDesc;

  @NonNull
  public final EditText deliveryItemPrice;

  private AucItemSingleDeliverySubRowBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox deliveryItemCheckbox, @NonNull TextView deliveryItemDesc,
      @NonNull EditText deliveryItemPrice) {
    this.rootView = rootView;
    this.deliveryItemCheckbox = deliveryItemCheckbox;
    this.deliveryItemDesc = deliveryItemDesc;
    this.deliveryItemPrice = deliveryItemPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucItemSingleDeliverySubRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucItemSingleDeliverySubRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the inflated row itself and parent
    // only supplies its layout parameters. Attaching is done separately below.
    View root = inflater.inflate(R.layout.auc_item_single_delivery_sub_row, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucItemSingleDeliverySubRowBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    missingId: {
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

      // This cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new AucItemSingleDeliverySubRowBinding((LinearLayout) rootView, deliveryItemCheckbox,
          deliveryItemDesc, deliveryItemPrice);
    }
    // id still holds the lookup that broke out. For example, if the checkbox and description are
    // found but the price field is not, the message names delivery_item_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
