/*
 * Wraps the attribute-multiple list item layout and holds typed references to its RelativeLayout
 * root, its ECGridView and its name TextView. Both inflate methods end in bind, and bind can also
 * be handed a view that already exists. bind looks up each child once, so later code reads the
 * public fields instead of searching the view tree again.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ECGridView;

public final class AucListitemAttributeMultipleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ECGridView attributeGrid;

  @NonNull
  public final TextView attributeName;

  private AucListitemAttributeMultipleBinding(@NonNull RelativeLayout rootView,
      @NonNull ECGridView attributeGrid, @NonNull TextView attributeName) {
    this.rootView = rootView;
    this.attributeGrid = attributeGrid;
    this.attributeName = attributeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemAttributeMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemAttributeMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, but attaching
    // stays false here. addView below attaches the view only when the caller asks for it.
    View root = inflater.inflate(R.layout.auc_listitem_attribute_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemAttributeMultipleBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID looked up, so a break out of this block reports the first absent view,
    // with the grid checked before the name. For example, if the grid is found but the name is
    // not, id ends as R.id.attribute_name.
    missingId: {
      id = R.id.attribute_grid;
      ECGridView attributeGrid = rootView.findViewById(id);
      if (attributeGrid == null) {
        break missingId;
      }

      id = R.id.attribute_name;
      TextView attributeName = rootView.findViewById(id);
      if (attributeName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new AucListitemAttributeMultipleBinding((RelativeLayout) rootView, attributeGrid,
          attributeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
