/*
 * Binds sto_item_product_image: a FrameLayout root containing an ECSuperImageView with ID
 * product_image. inflate builds the view and bind finds the image once, so holders of this binding
 * reuse it without further lookups.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * Holds the views of R.layout.sto_item_product_image.
 */
public final class StoItemProductImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView productImage;

  private StoItemProductImageBinding(@NonNull FrameLayout rootView, @NonNull ECSuperImageView productImage) {
    this.rootView = rootView;
    this.productImage = productImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemProductImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemProductImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout params. Attaching happens in the next step when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_item_product_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemProductImageBinding bind(@NonNull View rootView) {
    int id;
    // A missing product_image breaks out of this block with id still set to it, skipping the
    // constructor and reaching the exception below.
    missingId: {
      id = R.id.product_image;
      ECSuperImageView productImage = rootView.findViewById(id);
      if (productImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameLayout.
      return new StoItemProductImageBinding((FrameLayout) rootView, productImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
