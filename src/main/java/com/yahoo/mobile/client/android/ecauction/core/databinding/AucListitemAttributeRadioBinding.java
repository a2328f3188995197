/*
 * Wraps the attribute-radio list item layout and holds its RelativeLayout root, a name TextView
 * and a Spinner. Both inflate methods inflate the layout and pass it to bind. bind looks up each
 * child once and returns the binding, or throws a NullPointerException that names the first
 * required view it could not find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemAttributeRadioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView attributeName;

  @NonNull
  public final Spinner attributeSpinner;

  private AucListitemAttributeRadioBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView attributeName, @NonNull Spinner attributeSpinner) {
    this.rootView = rootView;
    this.attributeName = attributeName;
    this.attributeSpinner = attributeSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemAttributeRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemAttributeRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching stays false. The attachToParent flag
    // decides whether addView below attaches the view.
    View root = inflater.inflate(R.layout.auc_listitem_attribute_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemAttributeRadioBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run name first, then spinner, and id holds whichever failed. If attribute_name is
    // present but attribute_spinner is absent, the message carries the full resource name of
    // attribute_spinner.
    missingId: {
      id = R.id.attribute_name;
      TextView attributeName = rootView.findViewById(id);
      if (attributeName == null) {
        break missingId;
      }

      id = R.id.attribute_spinner;
      Spinner attributeSpinner = rootView.findViewById(id);
      if (attributeSpinner == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout, otherwise it throws a ClassCastException.
      return new AucListitemAttributeRadioBinding((RelativeLayout) rootView, attributeName,
          attributeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
