/*
 * Wraps a layout whose root is a CardView with no looked-up child views, so the binding holds only
 * the root. Both inflate overloads funnel into bind.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLandingPagePowerPackHotLiveroomsViewAllBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private AucLandingPagePowerPackHotLiveroomsViewAllBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLandingPagePowerPackHotLiveroomsViewAllBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLandingPagePowerPackHotLiveroomsViewAllBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_landing_page_power_pack_hot_liverooms_view_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLandingPagePowerPackHotLiveroomsViewAllBinding bind(@NonNull View rootView) {
    // No child lookup dereferences rootView here, so this explicit check is what turns a null
    // argument into a NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is not a CardView.
    return new AucLandingPagePowerPackHotLiveroomsViewAllBinding((CardView) rootView);
  }
}
