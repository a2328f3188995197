/*
 * Binds a location-picker layout that is added straight into a caller-supplied parent. inflate
 * adds the layout to the parent, and bind then finds the single LinearLayout by ID beneath it,
 * with the parent kept as the root that getRoot returns.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

import java.util.Objects;

public final class AucMainPostLocationPickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout mainPostLocationPicker;

  private AucMainPostLocationPickerBinding(@NonNull View rootView,
      @NonNull LinearLayout mainPostLocationPicker) {
    this.rootView = rootView;
    this.mainPostLocationPicker = mainPostLocationPicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMainPostLocationPickerBinding bind(@NonNull View rootView) {
    int id;
    // If the picker view is absent, control leaves the block and the thrown NullPointerException
    // names the resource ID that was looked up.
    missingId: {
      id = R.id.main_post_location_picker;
      LinearLayout mainPostLocationPicker = (LinearLayout) rootView.findViewById(id);
      if (mainPostLocationPicker == null) {
        break missingId;
      }

      return new AucMainPostLocationPickerBinding(rootView, mainPostLocationPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucMainPostLocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so bind searches the parent
    // rather than a separate returned view.
    inflater.inflate(R.layout.auc_main_post_location_picker, parent);
    return bind(parent);
  }
}
