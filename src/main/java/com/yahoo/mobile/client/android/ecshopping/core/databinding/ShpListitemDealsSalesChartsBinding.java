/*
 * Binds shp_listitem_deals_sales_charts, a ConstraintLayout root holding a divider, a
 * RecyclerView, two TextViews and a URLImageView background. bind treats the root itself as
 * discoverySalesCharts, then looks up the five children in order. The first missing one aborts
 * with a NullPointerException naming its id; otherwise all seven references are stored. The
 * RecyclerView's adapter and items are not set in this class.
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
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpListitemDealsSalesChartsBinding implements ViewBinding {
  /**
   * rootView and discoverySalesCharts are the same object, since bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout discoverySalesCharts;

  /**
   * Typed as plain View, so a view of any class with id divider is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final URLImageView titleBackground;

  @NonNull
  public final TextView watchAll;

  private ShpListitemDealsSalesChartsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout discoverySalesCharts, @NonNull View divider,
      @NonNull RecyclerView recyclerView, @NonNull TextView title,
      @NonNull URLImageView titleBackground, @NonNull TextView watchAll) {
    this.rootView = rootView;
    this.discoverySalesCharts = discoverySalesCharts;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.title = title;
    this.titleBackground = titleBackground;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemDealsSalesChartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; the root is added to it afterwards
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ShpListitemDealsSalesChartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shp_listitem_deals_sales_charts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemDealsSalesChartsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once, before a missing child could be reported.
      ConstraintLayout discoverySalesCharts = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_background;
      URLImageView titleBackground = rootView.findViewById(id);
      if (titleBackground == null) {
        break missingId;
      }

      id = R.id.watch_all;
      TextView watchAll = rootView.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      return new ShpListitemDealsSalesChartsBinding((ConstraintLayout) rootView,
          discoverySalesCharts, divider, recyclerView, title, titleBackground, watchAll);
    }
    // id still holds the lookup that failed, for example R.id.title if divider and recycler_view
    // were found but title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
