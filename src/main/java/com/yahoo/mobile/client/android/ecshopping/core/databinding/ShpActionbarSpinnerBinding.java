/*
 * Inflates the shp_actionbar_spinner layout, or wraps a view that is already inflated, and exposes
 * its two text views as fields. Both inflate overloads end in bind, which looks the children up by
 * the platform ids text1 and title and fails fast with the missing id's resource name.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpActionbarSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView title;

  private ShpActionbarSpinnerBinding(@NonNull RelativeLayout rootView, @NonNull TextView text1,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.text1 = text1;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActionbarSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActionbarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Passing parent only lets it build layout params, and
    // the addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.shp_actionbar_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActionbarSpinnerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it holds the id of the first missing
    // view.
    missingId: {
      id = android.R.id.text1;
      TextView text1 = rootView.findViewById(android.R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = rootView.findViewById(android.R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
      return new ShpActionbarSpinnerBinding((RelativeLayout) rootView, text1, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
