/*
 * Wraps the order-info row layout. The root is a LinearLayout holding buy-time and order-id text
 * views, a store icon image and a store-name text view, each found once by id so callers use
 * fields instead of repeated lookups. Callers either inflate the layout through an inflate method,
 * which ends in bind, or call bind on a view they already hold. bind checks each required id in a
 * fixed order and throws on the first one that is absent.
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

public final class StoItemOrderInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buyTime;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final ECSuperImageView storeIcon;

  @NonNull
  public final TextView storeName;

  private StoItemOrderInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView buyTime,
      @NonNull TextView orderId, @NonNull ECSuperImageView storeIcon,
      @NonNull TextView storeName) {
    this.rootView = rootView;
    this.buyTime = buyTime;
    this.orderId = orderId;
    this.storeIcon = storeIcon;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only lends layout params for the root. Adding the view
    // happens below, only under the caller's flag, so it is never added twice.
    View root = inflater.inflate(R.layout.sto_item_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's root LinearLayout, or the cast on return throws
   * ClassCastException. Example: if buy_time is found but order_id is not, id still holds
   * R.id.order_id at the break, so the message names that id's resource name.
   */
  @NonNull
  public static StoItemOrderInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      id = R.id.buy_time;
      TextView buyTime = rootView.findViewById(id);
      if (buyTime == null) {
        break missingId;
      }

      id = R.id.order_id;
      TextView orderId = rootView.findViewById(id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.store_icon;
      ECSuperImageView storeIcon = rootView.findViewById(id);
      if (storeIcon == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      return new StoItemOrderInfoBinding((LinearLayout) rootView, buyTime, orderId, storeIcon,
          storeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
