/*
 * Binds the views of the sales-charts item layout to typed fields, so callers can reach them
 * without repeated lookups. inflate creates the layout and hands its root to bind. bind finds each
 * required child by id in a fixed order and builds the holder, or throws naming the first id it
 * could not find. The fields are final, so one instance always refers to the same views.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;

public final class ShpListitemDealsSalesChartsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SquareImageView image;

  @NonNull
  public final ImageView mask;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watchAll;

  private ShpListitemDealsSalesChartsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SquareImageView image, @NonNull ImageView mask, @NonNull TextView title,
      @NonNull TextView watchAll) {
    this.rootView = rootView;
    this.image = image;
    this.mask = mask;
    this.title = title;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up image, mask, title and watch_all under rootView, in that order. findViewById also
   * checks rootView itself, so a match on the root counts. Every one of them must exist. If both
   * title and watch_all are absent, only title is reported.
   */
  @NonNull
  public static ShpListitemDealsSalesChartsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.image;
      SquareImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mask;
      ImageView mask = rootView.findViewById(id);
      if (mask == null) {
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

      // The cast requires the bound view to be a ConstraintLayout. Any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new ShpListitemDealsSalesChartsItemBinding((ConstraintLayout) rootView, image, mask,
          title, watchAll);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemDealsSalesChartsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemDealsSalesChartsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching
    // happens in the next step, so with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.shp_listitem_deals_sales_charts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
