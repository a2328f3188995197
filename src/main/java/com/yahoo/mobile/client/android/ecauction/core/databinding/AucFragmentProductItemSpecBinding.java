/*
 * Binds a layout whose root is a ScrollView and whose single required child is a LinearLayout list
 * container. The inflate overloads inflate that layout and pass its root to bind. bind looks up
 * the container and throws a NullPointerException naming the ID if it is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentProductItemSpecBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout productspecListContainer;

  private AucFragmentProductItemSpecBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout productspecListContainer) {
    this.rootView = rootView;
    this.productspecListContainer = productspecListContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentProductItemSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentProductItemSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attaching happens separately, so the
    // returned root is the layout's own view. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_product_item_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentProductItemSpecBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.productspec_list_container;
      LinearLayout productspecListContainer = rootView.findViewById(id);
      if (productspecListContainer == null) {
        break missingId;
      }

      // The root is cast to ScrollView here, so a root of another type fails with
      // ClassCastException after the container lookup has succeeded.
      return new AucFragmentProductItemSpecBinding((ScrollView) rootView, productspecListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
