/*
 * Binds the sto_item_flat_category layout, whose root is a CardView, to the single text view that
 * shows a sub-category name. Both inflate overloads produce the tree and hand it to bind. bind
 * requires that text view and, if it is absent, throws an error naming its ID.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemFlatCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView subCategoryName;

  private StoItemFlatCategoryBinding(@NonNull CardView rootView,
      @NonNull TextView subCategoryName) {
    this.rootView = rootView;
    this.subCategoryName = subCategoryName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemFlatCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemFlatCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout params be resolved against it; attaching happens
    // separately, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_flat_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemFlatCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // With only one required child, the missing-ID path can only report sub_category_name.
      id = R.id.sub_category_name;
      TextView subCategoryName = rootView.findViewById(id);
      if (subCategoryName == null) {
        break missingId;
      }

      return new StoItemFlatCategoryBinding((CardView) rootView, subCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
