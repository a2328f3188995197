/*
 * Binds shp_listitem_bottom_sheep_shipment, a ConstraintLayout root with three AppCompatTextView
 * children: content, cost and title. inflate builds the layout and delegates to bind. bind looks
 * the children up in a fixed order and throws, naming the first one that is absent, so any binding
 * it returns has every field set.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemBottomSheepShipmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView cost;

  @NonNull
  public final AppCompatTextView title;

  private ShpListitemBottomSheepShipmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView content, @NonNull AppCompatTextView cost,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.cost = cost;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemBottomSheepShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemBottomSheepShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent, when given, only shapes the root's layout params. The view is attached
    // afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_bottom_sheep_shipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemBottomSheepShipmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the error text. If both cost and title are missing, id still holds
    // R.id.cost at the break, so only cost is reported.
    missingId: {
      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cost;
      AppCompatTextView cost = rootView.findViewById(id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ShpListitemBottomSheepShipmentBinding((ConstraintLayout) rootView, content, cost,
          title);
    }
    // getResourceName turns the numeric ID into a package-qualified name ending in id/cost or
    // similar, so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
