/*
 * Gives typed access to the popular-items section: a LinearLayout root with a button for showing
 * all items and a StoRecyclerView list. inflate loads the layout detached, optionally adds it to
 * the parent, then bind resolves both children by id and throws with the resource name of any
 * child that is missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;

public final class StoDsPopularItemsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAllPopularItems;

  @NonNull
  public final StoRecyclerView popularItemsList;

  private StoDsPopularItemsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAllPopularItems, @NonNull StoRecyclerView popularItemsList) {
    this.rootView = rootView;
    this.btnAllPopularItems = btnAllPopularItems;
    this.popularItemsList = popularItemsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsPopularItemsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsPopularItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result rooted at the layout's own view rather than at the parent; a
    // true flag then adds it manually, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_ds_popular_items_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsPopularItemsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_all_popular_items;
      Button btnAllPopularItems = rootView.findViewById(id);
      if (btnAllPopularItems == null) {
        break missingId;
      }

      id = R.id.popular_items_list;
      StoRecyclerView popularItemsList = rootView.findViewById(id);
      if (popularItemsList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, and getRoot returns it with that
      // type.
      return new StoDsPopularItemsLayoutBinding((LinearLayout) rootView, btnAllPopularItems,
          popularItemsList);
    }
    // id is the button's id if the button lookup failed first, and the list's id otherwise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
