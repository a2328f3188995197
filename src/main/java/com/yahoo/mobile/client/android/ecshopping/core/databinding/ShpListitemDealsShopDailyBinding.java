/*
 * Holds typed references to the four required children of the shop-daily list layout: the divider,
 * the RecyclerView, the title and the watch-all text, plus their ConstraintLayout root. Both
 * inflate overloads create the layout and pass its root to bind. bind resolves the children by id
 * and either returns a new holder or throws naming the first id not found.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemDealsShopDailyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watchAll;

  private ShpListitemDealsShopDailyBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RecyclerView recyclerview, @NonNull TextView title, @NonNull TextView watchAll) {
    this.rootView = rootView;
    this.divider = divider;
    this.recyclerview = recyclerview;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks divider, recyclerview, title and watch_all in that order and stops at the first null.
   * Adding back one missing id can therefore expose the next missing one on the following run.
   */
  @NonNull
  public static ShpListitemDealsShopDailyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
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

      // Reached only when all four lookups succeeded. The root itself must be a ConstraintLayout
      // for this cast to pass.
      return new ShpListitemDealsShopDailyBinding((ConstraintLayout) rootView, divider,
          recyclerview, title, watchAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemDealsShopDailyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no parent-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsShopDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The separate addView means bind always receives the inflated
    // root, whichever flag is passed. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.shp_listitem_deals_shop_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
