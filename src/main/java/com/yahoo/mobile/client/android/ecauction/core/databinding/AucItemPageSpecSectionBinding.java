/*
 * Binds the spec-section layout to typed fields. `inflate` builds the view tree from the layout
 * resource and hands the root to `bind`, which looks up each child by id and passes them to the
 * private constructor. The object then holds fixed references to the root `LinearLayout` and its
 * children, so callers use fields instead of repeated searches.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucItemPageSpecSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productItemLocation;

  /**
   * Holds the same object as `rootView`, because `bind` assigns the root itself here rather than a
   * looked-up child.
   */
  @NonNull
  public final LinearLayout productItemProductSpec;

  @NonNull
  public final LinearLayout productItemProductSpecContainer;

  @NonNull
  public final TextView productItemProductStatus;

  @NonNull
  public final TextView productItemShippingDate;

  private AucItemPageSpecSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView productItemLocation, @NonNull LinearLayout productItemProductSpec,
      @NonNull LinearLayout productItemProductSpecContainer,
      @NonNull TextView productItemProductStatus, @NonNull TextView productItemShippingDate) {
    this.rootView = rootView;
    this.productItemLocation = productItemLocation;
    this.productItemProductSpec = productItemProductSpec;
    this.productItemProductSpecContainer = productItemProductSpecContainer;
    this.productItemProductStatus = productItemProductStatus;
    this.productItemShippingDate = productItemShippingDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucItemPageSpecSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucItemPageSpecSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` while attach is false lets the inflater build layout params for that parent
    // without adding the view, so `bind` always gets the layout's own root. A true
    // `attachToParent` with a null `parent` throws `NullPointerException` at `addView`.
    View root = inflater.inflate(R.layout.auc_item_page_spec_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucItemPageSpecSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.product_item_location;
      TextView productItemLocation = rootView.findViewById(id);
      if (productItemLocation == null) {
        break missingId;
      }

      // No lookup here, since the root itself is the spec view. The cast throws
      // `ClassCastException` if the root is not a `LinearLayout`.
      LinearLayout productItemProductSpec = (LinearLayout) rootView;

      id = R.id.product_item_product_spec_container;
      LinearLayout productItemProductSpecContainer = rootView.findViewById(id);
      if (productItemProductSpecContainer == null) {
        break missingId;
      }

      id = R.id.product_item_product_status;
      TextView productItemProductStatus = rootView.findViewById(id);
      if (productItemProductStatus == null) {
        break missingId;
      }

      id = R.id.product_item_shipping_date;
      TextView productItemShippingDate = rootView.findViewById(id);
      if (productItemShippingDate == null) {
        break missingId;
      }

      return new AucItemPageSpecSectionBinding((LinearLayout) rootView, productItemLocation,
          productItemProductSpec, productItemProductSpecContainer, productItemProductStatus,
          productItemShippingDate);
    }
    // `id` still holds the last id tried, so the message names the first missing view. For
    // example, if location and container are found but status is not, the status id's full name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
