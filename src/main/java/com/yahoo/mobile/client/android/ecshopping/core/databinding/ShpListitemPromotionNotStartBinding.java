/*
 * Gives typed access to the views of the shp_listitem_promotion_not_start layout. Callers either
 * use inflate, which builds the layout and hands its root to bind, or call bind directly on a view
 * tree inflated elsewhere. bind resolves the four child views by ID and throws if any is absent,
 * so a returned binding holds only non-null references.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CountDownClock;

public final class ShpListitemPromotionNotStartBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountDownClock mipCountdownClock;

  @NonNull
  public final LinearLayout mipCountdownDay;

  @NonNull
  public final TextView mipCountdownTitle;

  @NonNull
  public final TextView mipNumsDays;

  private ShpListitemPromotionNotStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountDownClock mipCountdownClock, @NonNull LinearLayout mipCountdownDay,
      @NonNull TextView mipCountdownTitle, @NonNull TextView mipNumsDays) {
    this.rootView = rootView;
    this.mipCountdownClock = mipCountdownClock;
    this.mipCountdownDay = mipCountdownDay;
    this.mipCountdownTitle = mipCountdownTitle;
    this.mipNumsDays = mipNumsDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemPromotionNotStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemPromotionNotStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can build layout params for the root. Attaching is
    // done by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shp_listitem_promotion_not_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemPromotionNotStartBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.mip_countdown_clock;
      CountDownClock mipCountdownClock = rootView.findViewById(id);
      if (mipCountdownClock == null) {
        break missingId;
      }

      id = R.id.mip_countdown_day;
      LinearLayout mipCountdownDay = rootView.findViewById(id);
      if (mipCountdownDay == null) {
        break missingId;
      }

      id = R.id.mip_countdown_title;
      TextView mipCountdownTitle = rootView.findViewById(id);
      if (mipCountdownTitle == null) {
        break missingId;
      }

      id = R.id.mip_nums_days;
      TextView mipNumsDays = rootView.findViewById(id);
      if (mipNumsDays == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ShpListitemPromotionNotStartBinding((ConstraintLayout) rootView, mipCountdownClock,
          mipCountdownDay, mipCountdownTitle, mipNumsDays);
    }
    // Example: if the clock and day views are found but mip_countdown_title is not, id holds that
    // title ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
