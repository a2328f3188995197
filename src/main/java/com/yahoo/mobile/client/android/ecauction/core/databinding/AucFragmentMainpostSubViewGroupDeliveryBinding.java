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
 * Binding for the delivery section. Its LinearLayout root also serves as productDeliveryContainer.
 */
public final class AucFragmentMainpostSubViewGroupDeliveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout productDeliveryContainer;

  @NonNull
  public final TextView productDeliveryDesc;

  @NonNull
  public final ImageView productDeliveryIndicator;

  @NonNull
  public final TextView tvDeliveryTitle;

  private AucFragmentMainpostSubViewGroupDeliveryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productDeliveryContainer, @NonNull TextView productDeliveryDesc,
      @NonNull ImageView productDeliveryIndicator, @NonNull TextView tvDeliveryTitle) {
    this.rootView = rootView;
    this.productDeliveryContainer = productDeliveryContainer;
    this.productDeliveryDesc = productDeliveryDesc;
    this.productDeliveryIndicator = productDeliveryIndicator;
    this.tvDeliveryTitle = tvDeliveryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupDeliveryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupDeliveryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root, not the parent. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.auc_fragment_mainpost_sub_view_group_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMainpostSubViewGroupDeliveryBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block; its id is reported below.
    int id;
    missingId: {
      // There is no lookup here because the container is the root itself. If the root is not a
      // LinearLayout, this cast throws ClassCastException, not the missing-view error.
      // productDeliveryContainer and getRoot() return the same object.
      LinearLayout productDeliveryContainer = (LinearLayout) rootView;

      id = R.id.product_delivery_desc;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth.
      TextView productDeliveryDesc = rootView.findViewById(id);
      if (productDeliveryDesc == null) {
        break missingId;
      }

      id = R.id.product_delivery_indicator;
      ImageView productDeliveryIndicator = rootView.findViewById(id);
      if (productDeliveryIndicator == null) {
        break missingId;
      }

      id = R.id.tv_delivery_title;
      TextView tvDeliveryTitle = rootView.findViewById(id);
      if (tvDeliveryTitle == null) {
        break missingId;
      }

      return new AucFragmentMainpostSubViewGroupDeliveryBinding((LinearLayout) rootView,
          productDeliveryContainer, productDeliveryDesc, productDeliveryIndicator, tvDeliveryTitle);
    }
    // Names the first child in check order that returned null. The container never reaches this
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
