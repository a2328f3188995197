/*
 * Binds the add-on item layout's three required child views (two text views and an image) to typed
 * fields, so callers skip their own lookups. Callers can inflate the layout, which hands the new
 * tree to bind, or pass an already inflated view to bind directly. Either way they get one object
 * holding the root and its children. A required child missing from the hierarchy stops binding
 * with an exception that names that child's resource id.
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

public final class ShpLayoutItemPageAddonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView added;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ImageView watchAll;

  private ShpLayoutItemPageAddonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView added, @NonNull AppCompatTextView title,
      @NonNull ImageView watchAll) {
    this.rootView = rootView;
    this.added = added;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageAddonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still giving false lets the inflater build the root's layout parameters
    // from the parent's type. The addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.shp_layout_item_page_addon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageAddonBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's id.
    int id;
    missingId: {
      id = R.id.added;
      AppCompatTextView added = rootView.findViewById(id);
      if (added == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watch_all;
      ImageView watchAll = rootView.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      return new ShpLayoutItemPageAddonBinding((ConstraintLayout) rootView, added, title, watchAll);
    }
    // getResourceName turns the numeric id into its package-qualified name, so the message names
    // the first view not found. If title and watch_all are both absent, id stops at title, and
    // title is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
