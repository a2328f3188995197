/*
 * Binds the flagship product-list layout, a LinearLayout root holding a single FrameLayout,
 * fragmentContainerSearch. inflate builds R.layout.shp_fragment_flagship_product_list and passes
 * its root to bind. bind finds the FrameLayout by ID and throws with the ID's resource name if
 * that container is missing.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpFragmentFlagshipProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerSearch;

  private ShpFragmentFlagshipProductListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainerSearch) {
    this.rootView = rootView;
    this.fragmentContainerSearch = fragmentContainerSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentFlagshipProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentFlagshipProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view as the layout root, while a non-null parent still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.shp_fragment_flagship_product_list, parent, false);
    // A non-null parent is required when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentFlagshipProductListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container_search;
      FrameLayout fragmentContainerSearch = rootView.findViewById(id);
      if (fragmentContainerSearch == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ShpFragmentFlagshipProductListBinding((LinearLayout) rootView,
          fragmentContainerSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
