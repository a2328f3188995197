/*
 * Binds the auc_live_module_product_entry card: a CardView root holding a UriImageView and a price
 * TextView. Both inflate overloads inflate the layout and pass it to bind, which resolves the two
 * children by ID before it constructs the binding.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLiveModuleProductEntryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final UriImageView ivProductImg;

  @NonNull
  public final TextView tvPrice;

  private AucLiveModuleProductEntryBinding(@NonNull CardView rootView,
      @NonNull UriImageView ivProductImg, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivProductImg = ivProductImg;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveModuleProductEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveModuleProductEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored by a separate addView rather than by the inflater. A true flag
    // therefore needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.auc_live_module_product_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveModuleProductEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If iv_product_img is absent, the block exits before tv_price is checked, so the exception
    // names iv_product_img even when both views are missing. A null rootView fails at the first
    // findViewById.
    missingId: {
      id = R.id.iv_product_img;
      UriImageView ivProductImg = rootView.findViewById(id);
      if (ivProductImg == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      return new AucLiveModuleProductEntryBinding((CardView) rootView, ivProductImg, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
