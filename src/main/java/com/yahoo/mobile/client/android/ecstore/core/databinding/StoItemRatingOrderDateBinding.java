/*
 * Wraps the sto_item_rating_order_date layout, holding its LinearLayout root and one required
 * TextView, rating_order_date, which bind looks up and verifies before building the binding.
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

public final class StoItemRatingOrderDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ratingOrderDate;

  private StoItemRatingOrderDateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ratingOrderDate) {
    this.rootView = rootView;
    this.ratingOrderDate = ratingOrderDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemRatingOrderDateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the inflated view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemRatingOrderDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView below does it, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.sto_item_rating_order_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemRatingOrderDateBinding bind(@NonNull View rootView) {
    // With only one view to check, the ID is used directly instead of a tracked id variable and
    // labeled block, and a missing view throws at once with its resource name.
    TextView ratingOrderDate = rootView.findViewById(R.id.rating_order_date);
    if (ratingOrderDate == null) {
      String missingId = rootView.getResources().getResourceName(R.id.rating_order_date);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a LinearLayout.
    return new StoItemRatingOrderDateBinding((LinearLayout) rootView, ratingOrderDate);
  }
}
