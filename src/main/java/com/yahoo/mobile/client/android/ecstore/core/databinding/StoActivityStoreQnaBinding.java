/*
 * Gives typed access to the views of the sto_activity_store_qna layout. The inflate methods build
 * the view tree and hand its root to bind, which looks up five child views by id and wraps them,
 * together with the CoordinatorLayout root, in one holder with final fields. Callers can either
 * inflate a new tree or bind one that already exists. Either way, bind throws at once if any
 * required id is absent, so no field of a returned holder is ever null.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRecyclerView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoActivityStoreQnaBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it with its concrete
   * CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ECSuperImageView storeIcon;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final StoRecyclerView storeQnaList;

  @NonNull
  public final TextView storeRating;

  @NonNull
  public final Toolbar toolbar;

  private StoActivityStoreQnaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ECSuperImageView storeIcon, @NonNull TextView storeName,
      @NonNull StoRecyclerView storeQnaList, @NonNull TextView storeRating,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.storeIcon = storeIcon;
    this.storeName = storeName;
    this.storeQnaList = storeQnaList;
    this.storeRating = storeRating;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityStoreQnaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityStoreQnaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root get layout params generated from it. Passing attachToRoot
    // as false makes the call return the layout's own root rather than the parent, so bind always
    // receives the inflated root and attaching is done separately below.
    View root = inflater.inflate(R.layout.sto_activity_store_qna, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityStoreQnaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first in this order
    // is reported. For example, if store_icon and store_name are found but store_qna_list is not,
    // id still holds R.id.store_qna_list when the block is left.
    missingId: {
      id = R.id.store_icon;
      ECSuperImageView storeIcon = rootView.findViewById(id);
      if (storeIcon == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.store_qna_list;
      StoRecyclerView storeQnaList = rootView.findViewById(id);
      if (storeQnaList == null) {
        break missingId;
      }

      id = R.id.store_rating;
      TextView storeRating = rootView.findViewById(id);
      if (storeRating == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // bound root is not a CoordinatorLayout.
      return new StoActivityStoreQnaBinding((CoordinatorLayout) rootView, storeIcon, storeName,
          storeQnaList, storeRating, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view (ending in id/store_qna_list in the example above) rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
