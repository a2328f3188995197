/*
 * Binds the auc_listitem_order_listing layout, a LinearLayout root holding seven required views: a
 * CheckBox, a UriImageView and five TextViews. bind finds each by ID and stops at the first one
 * absent; otherwise it builds the binding, whose public final fields give callers direct access.
 * The inflate overloads create the tree, attach it to a parent only on request, and delegate to
 * bind.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemOrderListingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only CheckBox in this binding, bound to R.id.cb_order_listing_shipping. It is looked up
   * first, so its absence is reported ahead of any other.
   */
  @NonNull
  public final CheckBox cbOrderListingShipping;

  @NonNull
  public final UriImageView ivOrderListingImage;

  @NonNull
  public final TextView tvOrderListingTitle;

  @NonNull
  public final TextView tvOrderListingSpec;

  @NonNull
  public final TextView tvOrderListingPrice;

  @NonNull
  public final TextView tvOrderListingStatus;

  @NonNull
  public final TextView tvOrderListingCarrier;

  private AucListitemOrderListingBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbOrderListingShipping, @NonNull UriImageView ivOrderListingImage, @NonNull TextView tvOrderListingTitle, @NonNull TextView tvOrderListingSpec, @NonNull TextView tvOrderListingPrice, @NonNull TextView tvOrderListingStatus, @NonNull TextView tvOrderListingCarrier) {
    this.rootView = rootView;
    this.cbOrderListingShipping = cbOrderListingShipping;
    this.ivOrderListingImage = ivOrderListingImage;
    this.tvOrderListingTitle = tvOrderListingTitle;
    this.tvOrderListingSpec = tvOrderListingSpec;
    this.tvOrderListingPrice = tvOrderListingPrice;
    this.tvOrderListingStatus = tvOrderListingStatus;
    this.tvOrderListingCarrier = tvOrderListingCarrier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemOrderListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemOrderListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent but not attached, so the root gets layout parameters for that
    // parent while attachment stays under the control of the flag below.
    View root = inflater.inflate(R.layout.auc_listitem_order_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemOrderListingBinding bind(@NonNull View rootView) {
    // Records which ID is being looked up. After a break it still holds the failing one, which is
    // why it is assigned before each lookup rather than after.
    int id;
    // Each null result breaks to the error path after this block. The return inside is reached
    // only when all seven views exist.
    missingId: {
      id = R.id.cb_order_listing_shipping;
      CheckBox cbOrderListingShipping = rootView.findViewById(id);
      if (cbOrderListingShipping == null) {
        break missingId;
      }

      id = R.id.iv_order_listing_image;
      UriImageView ivOrderListingImage = rootView.findViewById(id);
      if (ivOrderListingImage == null) {
        break missingId;
      }

      id = R.id.tv_order_listing_title;
      TextView tvOrderListingTitle = rootView.findViewById(id);
      if (tvOrderListingTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_listing_spec;
      TextView tvOrderListingSpec = rootView.findViewById(id);
      if (tvOrderListingSpec == null) {
        break missingId;
      }

      id = R.id.tv_order_listing_price;
      TextView tvOrderListingPrice = rootView.findViewById(id);
      if (tvOrderListingPrice == null) {
        break missingId;
      }

      id = R.id.tv_order_listing_status;
      TextView tvOrderListingStatus = rootView.findViewById(id);
      if (tvOrderListingStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_listing_carrier;
      TextView tvOrderListingCarrier = rootView.findViewById(id);
      if (tvOrderListingCarrier == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though all
      // seven children were found.
      return new AucListitemOrderListingBinding((LinearLayout) rootView, cbOrderListingShipping, ivOrderListingImage, tvOrderListingTitle, tvOrderListingSpec, tvOrderListingPrice, tvOrderListingStatus, tvOrderListingCarrier);
    }
    // Example: a layout without tv_order_listing_price passes the first four lookups, breaks with
    // id set to R.id.tv_order_listing_price, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
