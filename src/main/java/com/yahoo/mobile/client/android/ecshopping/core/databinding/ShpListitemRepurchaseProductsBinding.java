/*
 * Binds the repurchase section of the shp_listitem_repurchase_products layout: a title, a
 * watch-all text, a divider, a list and a constraint Group. inflate creates the layout and passes
 * its root to bind. bind resolves five IDs in turn and throws on the first missing one. Otherwise
 * it returns a binding whose fields all refer to views under the ConstraintLayout root.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;

public final class ShpListitemRepurchaseProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so changing
   * container's visibility changes those views together.
   */
  @NonNull
  public final Group container;

  /**
   * Typed as plain View, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ECRecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watchAll;

  private ShpListitemRepurchaseProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group container, @NonNull View divider, @NonNull ECRecyclerView recyclerView,
      @NonNull TextView title, @NonNull TextView watchAll) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemRepurchaseProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemRepurchaseProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params that suit it. Attaching is deferred so that
    // bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.shp_listitem_repurchase_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemRepurchaseProductsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: container, divider, recycler_view, title, watch_all. If title is
    // absent after the first three succeed, id still equals R.id.title when the block is left.
    missingId: {
      id = R.id.container;
      Group container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      ECRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watch_all;
      TextView watchAll = rootView.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      // The ConstraintLayout cast matches the type getRoot declares; a different root type fails
      // here with ClassCastException.
      return new ShpListitemRepurchaseProductsBinding((ConstraintLayout) rootView, container, divider,
          recyclerView, title, watchAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
