package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

/**
 * Binding for the location section. Its LinearLayout root also serves as productLocationContainer.
 */
public final class AucFragmentMainpostSubViewGroupLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout productLocationContainer;

  @NonNull
  public final TextView productLocationDesc;

  @NonNull
  public final ImageView productLocationIndicator;

  @NonNull
  public final TextView tvLocationTitle;

  private AucFragmentMainpostSubViewGroupLocationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productLocationContainer, @NonNull TextView productLocationDesc,
      @NonNull ImageView productLocationIndicator, @NonNull TextView tvLocationTitle) {
    this.rootView = rootView;
    this.productLocationContainer = productLocationContainer;
    this.productLocationDesc = productLocationDesc;
    this.productLocationIndicator = productLocationIndicator;
    this.tvLocationTitle = tvLocationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupLocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupLocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root, not the parent. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.auc_fragment_mainpost_sub_view_group_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupLocationBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; its id is reported below.
    int id;
    missingId: {
      // No lookup is done because the container is the root itself. A root of another type throws
      // ClassCastException here. productLocationContainer and getRoot() return the same object.
      LinearLayout productLocationContainer = (LinearLayout) rootView;

      id = R.id.product_location_desc;
      // findViewById searches the root and all its descendants, so nesting depth does not matter.
      TextView productLocationDesc = rootView.findViewById(id);
      if (productLocationDesc == null) {
        break missingId;
      }

      id = R.id.product_location_indicator;
      ImageView productLocationIndicator = rootView.findViewById(id);
      if (productLocationIndicator == null) {
        break missingId;
      }

      id = R.id.tv_location_title;
      TextView tvLocationTitle = rootView.findViewById(id);
      if (tvLocationTitle == null) {
        break missingId;
      }

      return new AucFragmentMainpostSubViewGroupLocationBinding((LinearLayout) rootView,
          productLocationContainer, productLocationDesc, productLocationIndicator, tvLocationTitle);
    }
    // Reports the first missing child in the order desc, indicator, title. The container cannot be
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
