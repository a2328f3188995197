/*
 * Binds a row of four check-in seals under a LinearLayout root, with each seal held as its own
 * ShpListitemCheckinPointsSealBinding rather than as raw views. bind finds seal_1 to seal_4 in
 * order and hands each found view straight to the seal binding's bind. Every seal's cheer, date
 * and icon are therefore checked as part of binding the row. The inflate overloads create
 * shp_listitem_checkin_points_seal_row and pass the result to bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemCheckinPointsSealRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * seal1 to seal4 follow the ids seal_1 to seal_4 in that order; each wraps the seal view found
   * under the row root.
   */
  @NonNull
  public final ShpListitemCheckinPointsSealBinding seal1;

  @NonNull
  public final ShpListitemCheckinPointsSealBinding seal2;

  @NonNull
  public final ShpListitemCheckinPointsSealBinding seal3;

  @NonNull
  public final ShpListitemCheckinPointsSealBinding seal4;

  private ShpListitemCheckinPointsSealRowBinding(@NonNull LinearLayout rootView,
      @NonNull ShpListitemCheckinPointsSealBinding seal1,
      @NonNull ShpListitemCheckinPointsSealBinding seal2,
      @NonNull ShpListitemCheckinPointsSealBinding seal3,
      @NonNull ShpListitemCheckinPointsSealBinding seal4) {
    this.rootView = rootView;
    this.seal1 = seal1;
    this.seal2 = seal2;
    this.seal3 = seal3;
    this.seal4 = seal4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemCheckinPointsSealRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemCheckinPointsSealRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView below is called without a check.
    View root = inflater.inflate(R.layout.shp_listitem_checkin_points_seal_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemCheckinPointsSealRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to report its ID.
    int id;
    // id tracks the last row-level id tried. A failure inside a nested seal bind throws from that
    // call instead, naming the inner id, such as seal_date rather than seal_2.
    missingId: {
      id = R.id.seal_1;
      View seal1 = rootView.findViewById(id);
      if (seal1 == null) {
        break missingId;
      }
      // A seal missing an inner view throws here, before seal_2 to seal_4 are looked up.
      ShpListitemCheckinPointsSealBinding binding_seal1 = ShpListitemCheckinPointsSealBinding.bind(seal1);

      id = R.id.seal_2;
      View seal2 = rootView.findViewById(id);
      if (seal2 == null) {
        break missingId;
      }
      ShpListitemCheckinPointsSealBinding binding_seal2 = ShpListitemCheckinPointsSealBinding.bind(seal2);

      id = R.id.seal_3;
      View seal3 = rootView.findViewById(id);
      if (seal3 == null) {
        break missingId;
      }
      ShpListitemCheckinPointsSealBinding binding_seal3 = ShpListitemCheckinPointsSealBinding.bind(seal3);

      id = R.id.seal_4;
      View seal4 = rootView.findViewById(id);
      if (seal4 == null) {
        break missingId;
      }
      ShpListitemCheckinPointsSealBinding binding_seal4 = ShpListitemCheckinPointsSealBinding.bind(seal4);

      // Reached only with all four seals bound; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ShpListitemCheckinPointsSealRowBinding((LinearLayout) rootView, binding_seal1,
          binding_seal2, binding_seal3, binding_seal4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
