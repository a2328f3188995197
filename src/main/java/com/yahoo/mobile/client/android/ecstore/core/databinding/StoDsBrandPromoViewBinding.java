/*
 * Binds the sto_ds_brand_promo_view layout, a FrameLayout root with one ECSuperImageView child.
 * The two inflate overloads and bind form one path: inflate builds the tree and attaches it if
 * asked, and bind looks up the image and builds the holder.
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
 * Holds the views of R.layout.sto_ds_brand_promo_view.
 */
public final class StoDsBrandPromoViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ECSuperImageView dsBrandPromoIcon;

  private StoDsBrandPromoViewBinding(@NonNull FrameLayout rootView, @NonNull ECSuperImageView dsBrandPromoIcon) {
    this.rootView = rootView;
    this.dsBrandPromoIcon = dsBrandPromoIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoDsBrandPromoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is inflated without parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoDsBrandPromoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_ds_brand_promo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoDsBrandPromoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ds_brand_promo_icon;
      ECSuperImageView dsBrandPromoIcon = rootView.findViewById(id);
      if (dsBrandPromoIcon == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new StoDsBrandPromoViewBinding((FrameLayout) rootView, dsBrandPromoIcon);
    }
    // Reached only after the lookup returned null, when id still holds the ID of
    // ds_brand_promo_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
