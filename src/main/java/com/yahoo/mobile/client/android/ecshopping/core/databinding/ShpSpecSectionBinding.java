/*
 * Binds the spec section layout's title text view to a typed field. inflate adds the layout's
 * views to the given parent and binds that parent, which then serves as the root. bind throws
 * instead of returning a binding with a missing view.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.Objects;

public final class ShpSpecSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  private ShpSpecSectionBinding(@NonNull View rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSpecSectionBinding bind(@NonNull View rootView) {
    // There is only one lookup, so on failure this always names the title ID.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ShpSpecSectionBinding(rootView, title);
    }
    // Only reached when title is absent. The ID is converted to its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpSpecSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message parent before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.shp_spec_section, parent);
    return ShpSpecSectionBinding.bind(parent);
  }
}
