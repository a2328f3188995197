/*
 * Binds shp_listitem_bottom_sheep_shipment_expandable, a ConstraintLayout holding content and
 * title text views with an AppCompatImageButton named expand. inflate creates the view tree and
 * passes its root to bind. bind resolves the three children in the order content, expand, title
 * and builds the binding only when all three are found. Otherwise it throws a NullPointerException
 * naming the first absent ID.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemBottomSheepShipmentExpandableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageButton expand;

  @NonNull
  public final AppCompatTextView title;

  private ShpListitemBottomSheepShipmentExpandableBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView content, @NonNull AppCompatImageButton expand,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.expand = expand;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemBottomSheepShipmentExpandableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemBottomSheepShipmentExpandableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the root returned by the inflater is the layout itself. The parent
    // is joined separately below.
    View root = inflater.inflate(R.layout.shp_listitem_bottom_sheep_shipment_expandable, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemBottomSheepShipmentExpandableBinding bind(@NonNull View rootView) {
    int id;
    // If expand is missing, the break happens while id holds R.id.expand, and title is never
    // looked up.
    missingId: {
      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.expand;
      AppCompatImageButton expand = rootView.findViewById(id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reaching this point means all three lookups returned non-null views. The cast still
      // requires a ConstraintLayout root.
      return new ShpListitemBottomSheepShipmentExpandableBinding((ConstraintLayout) rootView,
          content, expand, title);
    }
    // getResourceName runs only on failure and turns the int held in id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
