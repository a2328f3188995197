/*
 * Binds the browsed sub-categories item, a LinearLayout root holding a custom sub-categories
 * layout and a title text. Both inflate methods end in bind, which looks up the two children by id
 * in that order. It throws NullPointerException naming the first id it does not find. The private
 * constructor is the only way to build an instance, so both public fields are non-null once one
 * exists.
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
import com.yahoo.mobile.client.android.ecstore.ui.StoBrowsedSubCategoriesLayout;

@SuppressWarnings("NullableProblems")
public final class StoItemBrowsedSubCategoriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StoBrowsedSubCategoriesLayout browsedSubCategoriesLayout;

  @NonNull
  public final TextView browsedSubCategoriesTitle;

  private StoItemBrowsedSubCategoriesBinding(@NonNull LinearLayout rootView,
      @NonNull StoBrowsedSubCategoriesLayout browsedSubCategoriesLayout,
      @NonNull TextView browsedSubCategoriesTitle) {
    this.rootView = rootView;
    this.browsedSubCategoriesLayout = browsedSubCategoriesLayout;
    this.browsedSubCategoriesTitle = browsedSubCategoriesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemBrowsedSubCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemBrowsedSubCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The parent, when given, is used only for layout params, and
    // attaching happens only through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_browsed_sub_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("nullness")
  public static StoItemBrowsedSubCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.browsed_sub_categories_layout;
      // findViewById searches the root and its descendants. The result is cast to the declared
      // type, so a view of another class under this id throws ClassCastException before the null
      // check is reached.
      StoBrowsedSubCategoriesLayout browsedSubCategoriesLayout = rootView.findViewById(id);
      if (browsedSubCategoriesLayout == null) {
        break missingId;
      }

      id = R.id.browsed_sub_categories_title;
      TextView browsedSubCategoriesTitle = rootView.findViewById(id);
      if (browsedSubCategoriesTitle == null) {
        break missingId;
      }

      // This cast requires the layout's top view to be a LinearLayout.
      return new StoItemBrowsedSubCategoriesBinding((LinearLayout) rootView,
          browsedSubCategoriesLayout, browsedSubCategoriesTitle);
    }
    // id holds the last id assigned before the break. For example, it is
    // browsed_sub_categories_title when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
