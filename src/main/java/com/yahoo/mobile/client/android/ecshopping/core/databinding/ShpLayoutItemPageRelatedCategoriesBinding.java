/*
 * Binds the related categories layout, whose LinearLayout root serves as the category paths
 * container and contains one more LinearLayout found by id. bind resolves that single id and
 * throws a NullPointerException naming it if it is absent. Both inflate overloads route into bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutItemPageRelatedCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemPageRelatedCategories;

  @NonNull
  public final LinearLayout productitemCategoryPathsContainer;

  private ShpLayoutItemPageRelatedCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemPageRelatedCategories,
      @NonNull LinearLayout productitemCategoryPathsContainer) {
    this.rootView = rootView;
    this.itemPageRelatedCategories = itemPageRelatedCategories;
    this.productitemCategoryPathsContainer = productitemCategoryPathsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutItemPageRelatedCategoriesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutItemPageRelatedCategoriesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; with attachToParent true it must be non-null,
    // since addView is called on it below.
    View root = inflater.inflate(R.layout.shp_layout_item_page_related_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutItemPageRelatedCategoriesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // This is the only id to check, because the container needs no lookup: it is the root.
      id = R.id.item_page_related_categories;
      LinearLayout itemPageRelatedCategories = rootView.findViewById(id);
      if (itemPageRelatedCategories == null) {
        break missingId;
      }

      // A cast rather than a lookup; it throws ClassCastException if the layout root is not a
      // LinearLayout.
      LinearLayout productitemCategoryPathsContainer = (LinearLayout) rootView;

      return new ShpLayoutItemPageRelatedCategoriesBinding((LinearLayout) rootView,
          itemPageRelatedCategories, productitemCategoryPathsContainer);
    }
    // The only id that can reach this line is R.id.item_page_related_categories.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
