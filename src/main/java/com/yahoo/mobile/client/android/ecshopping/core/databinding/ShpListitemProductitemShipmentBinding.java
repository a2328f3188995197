/*
 * Binds the three child views of a shipment list-item layout rooted in a ConstraintLayout. bind
 * looks the children up by ID in the order ship cost, title, watch-all and constructs the binding
 * only when all three exist; otherwise it throws with the missing ID. The inflate overloads
 * inflate the layout and then call bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemProductitemShipmentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView shipCost;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ImageView watchAll;

  private ShpListitemProductitemShipmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView shipCost, @NonNull AppCompatTextView title,
      @NonNull ImageView watchAll) {
    this.rootView = rootView;
    this.shipCost = shipCost;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemShipmentBinding bind(@NonNull View view) {
    int id;
    // Any break jumps past the constructor to the error path below, with id set to the lookup that
    // returned null.
    missingId: {
      id = R.id.ship_cost;
      AppCompatTextView shipCost = view.findViewById(id);
      if (shipCost == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = view.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // findViewById searches only this view and its descendants, so the same ID also being used
      // in the spec layout does not collide here.
      id = R.id.watch_all;
      ImageView watchAll = view.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      return new ShpListitemProductitemShipmentBinding((ConstraintLayout) view, shipCost, title,
          watchAll);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemProductitemShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so its root is returned; parent, if given, only supplies
    // layout params until the optional addView.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_shipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
