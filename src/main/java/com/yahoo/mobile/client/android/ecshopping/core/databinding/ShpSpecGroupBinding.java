/*
 * Binds the shp_spec_group layout, which is inflated into a parent the caller supplies, and that
 * parent becomes the binding's root. It exposes a FlexboxLayout container and a title text.
 * inflate requires the parent, attaches the layout to it and binds the parent, and bind looks up
 * the two ids in order and throws a NullPointerException naming the first one missing.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.Objects;

public final class ShpSpecGroupBinding implements ViewBinding {
  /**
   * This is the view bind received, which after inflate is the parent, not a view created here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FlexboxLayout specViewContainer;

  @NonNull
  public final TextView title;

  private ShpSpecGroupBinding(@NonNull View rootView,
      @NonNull FlexboxLayout specViewContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.specViewContainer = specViewContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpSpecGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" because this overload always attaches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.shp_spec_group, parent);
    return bind(parent);
  }

  @NonNull
  public static ShpSpecGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // spec_view_container is checked before title, so if both are missing only spec_view_container
    // is named in the exception.
    missingId: {
      id = R.id.spec_view_container;
      FlexboxLayout specViewContainer = rootView.findViewById(id);
      if (specViewContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ShpSpecGroupBinding(rootView, specViewContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
