/*
 * Wraps the flatten-category dialog layout, whose LinearLayout root holds a close TextView and a
 * ListView of categories. inflate builds the tree from
 * R.layout.sto_fragment_flatten_category_dialog and hands the root to bind, which fills the final
 * fields. The private constructor leaves these two methods as the only way to create an instance.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoFragmentFlattenCategoryDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final ListView flattenCategoryList;

  private StoFragmentFlattenCategoryDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClose, @NonNull ListView flattenCategoryList) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.flattenCategoryList = flattenCategoryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentFlattenCategoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentFlattenCategoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but attaching is left to addView, which
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sto_fragment_flatten_category_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentFlattenCategoryDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.flatten_category_list;
      ListView flattenCategoryList = rootView.findViewById(id);
      if (flattenCategoryList == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException after both lookups succeed.
      return new StoFragmentFlattenCategoryDialogBinding((LinearLayout) rootView, btnClose,
          flattenCategoryList);
    }
    // getResourceName turns the numeric ID into its full resource name. For example, if the list
    // is missing, the message names flatten_category_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
