/*
 * Gives typed access to the three views of the limited-time sale belt layout: a
 * DayCountDownClockTextView and two TextViews. inflate attaches the layout's views to a required
 * parent and passes that parent to bind, so the parent itself becomes the root. bind looks the ids
 * up in a fixed order and throws a NullPointerException naming the first missing one; otherwise it
 * returns a binding whose fields are all set.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.DayCountDownClockTextView;

import java.util.Objects;

public final class ShpViewLimitedTimeSaleBeltBinding implements ViewBinding {
  /**
   * For a binding from inflate this is the parent passed in, not a view the layout created.
   */
  @NonNull
  private final View rootView;

  /**
   * Found by R.id.productitem_marketing_countdown and must be a DayCountDownClockTextView, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final DayCountDownClockTextView productitemMarketingCountdown;

  @NonNull
  public final TextView productitemMarketingDuration;

  @NonNull
  public final TextView productitemMarketingTitle;

  private ShpViewLimitedTimeSaleBeltBinding(@NonNull View rootView,
      @NonNull DayCountDownClockTextView productitemMarketingCountdown,
      @NonNull TextView productitemMarketingDuration, @NonNull TextView productitemMarketingTitle) {
    this.rootView = rootView;
    this.productitemMarketingCountdown = productitemMarketingCountdown;
    this.productitemMarketingDuration = productitemMarketingDuration;
    this.productitemMarketingTitle = productitemMarketingTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpViewLimitedTimeSaleBeltBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the views must be attached to it and it then becomes
    // the root.
    Objects.requireNonNull(parent, "parent");
    // The return value is dropped; the views are already attached to parent, which is used for the
    // lookups.
    inflater.inflate(R.layout.shp_view_limited_time_sale_belt, parent);
    return bind(parent);
  }

  @NonNull
  public static ShpViewLimitedTimeSaleBeltBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks countdown, then duration, then title; if both countdown and title are absent, only
    // the countdown id is reported.
    missingId: {
      id = R.id.productitem_marketing_countdown;
      DayCountDownClockTextView productitemMarketingCountdown = rootView.findViewById(id);
      if (productitemMarketingCountdown == null) {
        break missingId;
      }

      id = R.id.productitem_marketing_duration;
      TextView productitemMarketingDuration = rootView.findViewById(id);
      if (productitemMarketingDuration == null) {
        break missingId;
      }

      id = R.id.productitem_marketing_title;
      TextView productitemMarketingTitle = rootView.findViewById(id);
      if (productitemMarketingTitle == null) {
        break missingId;
      }

      return new ShpViewLimitedTimeSaleBeltBinding(rootView, productitemMarketingCountdown,
          productitemMarketingDuration, productitemMarketingTitle);
    }
    // Reached only through a break, so id holds the missing view's id and getResourceName turns it
    // into its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
